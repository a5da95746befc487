/*
 * Has no buttons, and setCancelable(false) stops back presses and outside taps from closing it.
 */
package app.module.lib.cartoon.dialog

import android.content.Context
import app.ui.dialog.BaseDialog
import com.xd.powersave.justfun.R

/** Shown while a cartoon style is being made; closed by the screen. */
class LoadingDialog(context: Context) : BaseDialog(context) {
    override val layoutId: Int
        get() = R.layout.dialog_cartoon_loading

    override fun setupViews() {
        setCancelable(false)
    }
}
