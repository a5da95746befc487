// Stand-in for the runtime-permissions library (an RxPermissions-style helper, not served by any
// registry): the same calls, answered by the platform's own permission request through the
// activity's result registry.
package app.permission.core

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class PermissionHelper(private val activity: ComponentActivity) {

    /** The combined answer for all requested permissions. */
    class Permission(val granted: Boolean, val shouldShowRationale: Boolean)

    class Request(private val manager: PermissionHelper, private val permissions: Array<out String>) {
        /** Asks the platform and calls [onResult] once on the main thread with the combined answer. */
        fun subscribe(onResult: (Permission) -> Unit) {
            val activity = manager.activity
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(
                "permissions#" + nextKey.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher.unregister()
                val granted = permissions.all { result[it] ?: manager.isGranted(it) }
                val rationale = !granted && permissions.any {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
                }
                onResult(Permission(granted, rationale))
            }
            launcher.launch(arrayOf(*permissions))
        }
    }

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun request(vararg permissions: String) = Request(this, permissions)

    private companion object {
        val nextKey = AtomicInteger()
    }
}
