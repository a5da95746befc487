/*
 * Thin wrappers that forward each ad call to ThreadUtils' extension functions on Activity, plus
 * two helpers for UI-thread posting and status bar mode.
 */
package app.util.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.util.common.ThreadUtils.loadFull
import app.util.common.ThreadUtils.loadGGNative
import app.util.common.ThreadUtils.loadInter

/**
 * The screens' ad calls. The ad network is not part of this build: they hand on to ThreadUtils'
 * ad functions, so each callback runs at once and containers stay empty.
 */
object AdHelper {

    /**
     * This overload takes a completion callback; the next one fills a container at an index.
     */
    fun loadFullAd(activity: Activity, callback: () -> Unit) = activity.loadFull(callback)

    fun loadFullAd(activity: Activity, container: ViewGroup, index: Int) =
        activity.loadGGNative(container, index)

    fun loadInterstitialAd(activity: Activity, callback: () -> Unit) = activity.loadInter(callback)

    /** The same, for callers that hand a kotlin.jvm.functions.Function0 object (ShowWeatherDialogAction, ...). */
    @JvmName("loadInterstitialAdFunction")
    fun loadInterstitialAd(activity: Activity, callback: kotlin.jvm.functions.Function0<Unit>) =
        activity.loadInter { callback.invoke() }

    /** The interstitial for a screen's view: there is no ad to show in it. */
    fun loadInterstitialAd(activity: Activity, view: View) = activity.loadInter(null)

    fun loadNativeAd(activity: Activity, container: ViewGroup) = activity.loadGGNative(container)

    /** Runs block on the activity's UI thread. */
    fun postSafely(activity: Activity, block: () -> Unit) = activity.runOnUiThread(block)

    fun setStatusBarLight(activity: Activity, light: Boolean) =
        StatusBarUtils.setLightMode(activity, light)
}
