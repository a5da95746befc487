package com.prironix.yyuio.rtfgc

import app.feature.common.dialog.common.WeatherDialog
import com.prironix.yyuio.rtfgc.llesz.WeatherBean as LPOWQ

class LPOTS511(val outer: LPOTS51) : WeatherDialog.Listener {
    override fun onResult(bean: LPOWQ) {

            // The chosen bean is stored first, then the weather view is refreshed.
            outer.outer.outer.weatherBean = bean
            outer.outer.outer.updateWeatherView()

    }

}
