/*
 * Receives the weather picked in WeatherDialog and hands it to LPOTS, which it reaches through
 * ShowWeatherDialogAction and WeatherSelectListener by the chain outer.outer.outer.
 */
package com.prironix.yyuio.rtfgc

import app.feature.common.dialog.common.WeatherDialog
import com.prironix.yyuio.rtfgc.llesz.WeatherBean

class WeatherResultListener(val outer: ShowWeatherDialogAction) : WeatherDialog.Listener {
    override fun onResult(bean: WeatherBean) {

            // The chosen bean is stored first, then the weather view is refreshed.
            outer.outer.outer.weatherBean = bean
            outer.outer.outer.updateWeatherView()

    }

}
