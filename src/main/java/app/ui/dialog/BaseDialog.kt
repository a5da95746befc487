package app.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

/**
 * A dialog showing its own layout on a dimmed, untitled window: setupViews() runs once the
 * layout is set. Enter and exit animators, when given, play on the window's view.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {
    abstract val layoutId: Int
    open val enterAnimator: Animator? = null
    open val exitAnimator: Animator? = null
    open val dimAmount: Float = 0.5f

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(dimAmount)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        enterAnimator?.apply { setTarget(window?.decorView); start() }
    }

    override fun dismiss() {
        val exit = exitAnimator ?: return super.dismiss()
        exit.setTarget(window?.decorView)
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = super@BaseDialog.dismiss()
        })
        exit.start()
    }
}
