/*
 * Uses dialog_cartoon_saved with BaseDialog's default dim; the OK button, which shares its id with
 * ErrorDialog's, only closes it.
 */
package app.module.lib.cartoon.dialog

import android.content.Context
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.xd.powersave.justfun.R

/** Tells that the image was saved to the gallery. */
class SaveSuccessDialog(context: Context) : BaseDialog(context) {
    override val layoutId: Int
        get() = R.layout.dialog_cartoon_saved

    override fun setupViews() {
        findViewById<TextView>(R.id.tv_cartoon_dialog_ok).setOnClickListener { dismiss() }
    }
}
