/*
 * Both setters route through ViewUtils.bind, so they share its 500 ms window and replace any
 * earlier click listener on the view.
 */
package app.util.common

import android.view.View

/** Safe clicks for OnSingleClickListener, on ViewUtils' one mechanism. */
object ClickUtils {

    interface OnSingleClickListener {
        fun onSingleClick()
    }

    fun setSafeClickListener(view: View, listener: OnSingleClickListener) =
        ViewUtils.bind(view) { listener.onSingleClick() }

    fun setClickListener(view: View, listener: OnSingleClickListener) =
        setSafeClickListener(view, listener)
}
