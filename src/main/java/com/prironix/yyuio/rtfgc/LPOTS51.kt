package com.prironix.yyuio.rtfgc

import app.feature.common.dialog.common.WeatherDialog
import kotlin.jvm.functions.Function0

class LPOTS51(val outer: LPOTS5) : Function0<Unit> {
    override fun invoke() {

            // The dialog's context is the LPOTS instance, reached through LPOTS5.
            val dialog = WeatherDialog(outer.outer)

        dialog.setListener(LPOTS511(this))
        dialog.show()
    }

}
