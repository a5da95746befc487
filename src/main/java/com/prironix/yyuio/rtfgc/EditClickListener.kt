/*
 * The edit button handler; it passes itself to EditModeAction, which reaches the LPOTS screen
 * through outer.
 */
package com.prironix.yyuio.rtfgc

import app.util.common.AdHelper
import app.ui.common.Callbacks

class EditClickListener(val outer: LPOTS) : Callbacks.Action {
    override fun onAction() {
        // Edit mode is switched on only inside the interstitial ad callback.
        AdHelper.loadInterstitialAd(outer, EditModeAction(this))
    }

}
