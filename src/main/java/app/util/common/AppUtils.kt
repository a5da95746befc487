/*
 * Reads this app's own package info, and a null versionName becomes an empty string.
 */
package app.util.common

import com.core.app.App

object AppUtils {
    /** The installed version name, from the package info. */
    fun getVersionName(): String {
        val ctx = App.getContext()
        return ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
    }
}
