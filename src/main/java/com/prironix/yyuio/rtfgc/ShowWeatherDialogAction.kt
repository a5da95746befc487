/*
 * A callback run by loadInterstitialAd that opens a WeatherDialog and attaches a
 * WeatherResultListener. The listener gets this action as its outer, so it can store the chosen
 * weather on LPOTS.
 */
package com.prironix.yyuio.rtfgc

import app.feature.common.dialog.common.WeatherDialog
import kotlin.jvm.functions.Function0

class ShowWeatherDialogAction(val outer: WeatherSelectListener) : Function0<Unit> {
    override fun invoke() {

            // The dialog's context is the LPOTS instance, reached through WeatherSelectListener.
            val dialog = WeatherDialog(outer.outer)

        dialog.setListener(WeatherResultListener(this))
        dialog.show()
    }

}
