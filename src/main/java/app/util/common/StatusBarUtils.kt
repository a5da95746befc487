/*
 * Wraps ImmersionBar: each method configures the activity's bar with with(activity) and applies it
 * with init().
 */
package app.util.common

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/** The status bar helper: the screen draws under a transparent status bar. */
object StatusBarUtils {

    /** Makes the status bar transparent and pads view's top by the bar's height. */
    fun setStatusBarPadding(activity: Activity, view: View) {
        // Content then draws beneath the bar, and the next line keeps view clear of it.
        ImmersionBar.with(activity).transparentStatusBar().init()
        ImmersionBar.setTitleBar(activity, view)
    }

    /** light = a light bar with dark icons; false = light icons. */
    fun setLightMode(activity: Activity, light: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(light).init()
    }
}
