/*
 * Receives the image picked in ImageDialog and hands it to LPOTS, which it reaches through
 * ShowImageDialogAction and ImageSelectListener by the chain outer.outer.outer.
 */
package com.prironix.yyuio.rtfgc

import app.feature.common.dialog.common.ImageDialog
import com.prironix.yyuio.rtfgc.llesz.ImageBean

class ImageResultListener(val outer: ShowImageDialogAction) : ImageDialog.Listener {
    override fun onResult(bean: ImageBean) {

            // The chosen bean is stored first, then the image view is refreshed.
            outer.outer.outer.imageBean = bean
            outer.outer.outer.updateImageView()

    }

}
