package com.prironix.yyuio.rtfgc

import app.feature.common.dialog.common.ImageDialog
import kotlin.jvm.functions.Function0

class LPOTS91(val outer: LPOTS9) : Function0<Unit> {
    override fun invoke() {

            // The dialog's context is the LPOTS instance, reached through LPOTS9.
            val dialog = ImageDialog(outer.outer)

        dialog.setListener(LPOTS911(this))
        dialog.show()
    }

}
