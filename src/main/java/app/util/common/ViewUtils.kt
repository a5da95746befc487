/*
 * Each bind call keeps its own last-click time, so the window applies to each binding separately.
 */
package app.util.common

import android.os.SystemClock
import android.view.View
import app.ui.common.Callbacks

/** The app's one safe click: a second click within 500 ms of the last one is ignored. */
object ViewUtils {
    private const val WINDOW_MS = 500L

    interface OnSafeClickListener {
        fun onSafeClick()
    }

    fun setSafeClickListener(view: View, listener: OnSafeClickListener) =
        bind(view) { listener.onSafeClick() }

    fun bind(view: View, action: Callbacks.Action) = bind(view) { action.onAction() }

    fun bind(view: View, block: () -> Unit) {
        // Starts one window in the past, so the first click always passes, even soon after boot.
        var last = -WINDOW_MS
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // Example: clicks at 1000, 1300 and 1600 ms run, skip, run, because a skipped click
            // does not move last.
            if (now - last >= WINDOW_MS) {
                last = now
                block()
            }
        }
    }
}
