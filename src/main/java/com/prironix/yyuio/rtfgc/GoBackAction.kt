/*
 * The back action for LPOTS: it routes navigation through loadInterstitialAd, then sends a back
 * press through the activity's OnBackPressedDispatcher.
 */
package com.prironix.yyuio.rtfgc

import app.util.common.AdHelper
import app.ui.common.Callbacks

class GoBackAction(val outer: LPOTS) : Callbacks.Action {

    override fun onAction() {
        // Back navigation runs only inside the callback given to loadInterstitialAd.
        AdHelper.loadInterstitialAd(outer) {
                outer.onBackPressedDispatcher.onBackPressed()
            }
    }
}
