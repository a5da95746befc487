/*
 * A callback run by loadInterstitialAd that opens an ImageDialog and attaches an
 * ImageResultListener. The listener gets this action as its outer, so it can store the chosen
 * image on LPOTS.
 */
package com.prironix.yyuio.rtfgc

import app.feature.common.dialog.common.ImageDialog
import kotlin.jvm.functions.Function0

class ShowImageDialogAction(val outer: ImageSelectListener) : Function0<Unit> {
    override fun invoke() {

            // The dialog's context is the LPOTS instance, reached through ImageSelectListener.
            val dialog = ImageDialog(outer.outer)

        dialog.setListener(ImageResultListener(this))
        dialog.show()
    }

}
