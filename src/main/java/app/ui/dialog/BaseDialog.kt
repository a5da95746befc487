/*
 * Subclasses give a layout id and fill its views in setupViews, and onCreate prepares the window
 * around them. Subclasses may override dimAmount; ChoiceDialog and ExitConfirmDialog use 0.6.
 */
package app.ui.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

/**
 * A dialog showing its own layout on a dimmed, untitled window: setupViews() runs once the
 * layout is set. No dialog of the app has enter or exit animators.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {
    abstract val layoutId: Int
    open val enterAnimator: Animator? = null
    open val exitAnimator: Animator? = null
    open val dimAmount: Float = 0.5f

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to come before setContentView, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(dimAmount)
        // Runs last, so findViewById finds the layout's views.
        setupViews()
    }
}
