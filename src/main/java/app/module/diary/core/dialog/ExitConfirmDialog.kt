/*
 * Declared open so a subclass can reuse the layout and buttons with its own message, as
 * SaveConfirmDialog does; it dims the screen a little more than BaseDialog's default.
 */
package app.module.diary.core.dialog

import android.content.Context
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.xd.powersave.justfun.R

/** Asks before leaving an unsaved diary: confirm runs the listener and closes, cancel only closes. */
open class ExitConfirmDialog(
    context: Context,
    private val message: String = "日记还没有保存，确定要离开吗？"
) : BaseDialog(context) {
    /**
     * Null until setOnConfirmListener is called, and confirm then only closes the dialog.
     */
    private var onConfirm: (() -> Unit)? = null
    override val layoutId: Int
        get() = R.layout.dialog_diary_confirm
    override val dimAmount: Float
        get() = 0.6f

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun setupViews() {
        findViewById<TextView>(R.id.tv_confirm_message).text = message
        findViewById<TextView>(R.id.tv_confirm_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm_ok).setOnClickListener {
            // The listener runs before dismiss, so it still sees the dialog showing.
            onConfirm?.invoke()
            dismiss()
        }
    }
}
