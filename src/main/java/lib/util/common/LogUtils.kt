/*
 * Passes debug messages straight to Log.d and returns its result.
 */
package lib.util.common

import android.util.Log

object LogUtils {
    fun d(tag: String, msg: String) = Log.d(tag, msg)
}
