/*
 * Toast.makeText needs a thread with a Looper, so call show from the main thread.
 */
package app.util.common

import android.widget.Toast
import com.core.app.App

/** The app's one toast helper: a short toast on the application context. */
object ToastUtils {

    fun show(msg: String) = Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show()

    fun showToast(msg: String) = show(msg)
}
