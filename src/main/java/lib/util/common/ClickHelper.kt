package lib.util.common

import android.view.View
import app.util.common.ViewUtils

/** Safe clicks for OnClickCallback, on ViewUtils' one mechanism. */
object ClickHelper {

    interface OnClickCallback {
        fun onClick()
    }

    fun setSafeClickListener(view: View, callback: OnClickCallback) =
        ViewUtils.bind(view) { callback.onClick() }
}
