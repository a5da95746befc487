package com.prironix.yyuio.rtfgc

import app.feature.common.dialog.common.ImageDialog
import com.prironix.yyuio.rtfgc.llesz.ImageBean as LPOWP

class LPOTS911(val outer: LPOTS91) : ImageDialog.Listener {
    override fun onResult(bean: LPOWP) {

            // The chosen bean is stored first, then the image view is refreshed.
            outer.outer.outer.imageBean = bean
            outer.outer.outer.updateImageView()

    }

}
