/*
 * The click handler for the weather row of LPOTS; it passes itself to ShowWeatherDialogAction so
 * the dialog can reach the activity.
 */
package com.prironix.yyuio.rtfgc

import android.view.View
import app.util.common.AdHelper

class WeatherSelectListener(val outer: LPOTS) : View.OnClickListener {
    override fun onClick(v: View) {
        // The weather dialog opens from the ad callback, not directly on click.
        AdHelper.loadInterstitialAd(outer, ShowWeatherDialogAction(this))
    }
}
