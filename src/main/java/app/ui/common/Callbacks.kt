/*
 * Namespace object holding the single-method Action interface used for click actions.
 */
package app.ui.common

object Callbacks {
    /** A click action, bound with ViewUtils.bind(view, action). */
    interface Action {
        fun onAction()
    }
}
