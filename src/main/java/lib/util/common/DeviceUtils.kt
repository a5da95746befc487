package lib.util.common

import android.provider.Settings
import app.util.common.SpUtils
import com.core.app.App
import java.util.UUID

object DeviceUtils {
    /** The device's ANDROID_ID; without one, a random id made once and kept in the settings. */
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(App.getContext().contentResolver, Settings.Secure.ANDROID_ID)
            ?: SpUtils.getString("device_id")
            ?: UUID.randomUUID().toString().also { SpUtils.put("device_id", it) }
}
