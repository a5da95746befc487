package app.ui.common

object Callbacks {
    /** A click action, bound with ClickBinder.bind(view, action). */
    interface Action {
        fun onAction()
    }
}
