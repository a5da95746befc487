/*
 * Builds a package: uri for this app and starts the system details screen for it.
 */
package app.util.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens the system page of this app's settings, where a permission denied for good can be granted. */
object AppSettingsLauncher {
    @JvmStatic
    fun launch(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // NEW_TASK lets this start from a context that is not an Activity, such as the
        // application.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
