package lib.widget.dialog.privacy.agreement.core

import android.app.Activity
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.xd.powersave.justfun.R

/** Asks for consent to the user agreement and privacy policy; only a button closes it. */
class AgreementDialog(activity: Activity, private val callback: AgreementCallback) :
    BaseDialog(activity) {
    override val layoutId: Int
        get() = R.layout.dialog_agreement

    override fun setupViews() {
        setCancelable(false)
        findViewById<TextView>(R.id.tv_agreement_agree).setOnClickListener {
            dismiss()
            callback.onAgree()
        }
        findViewById<TextView>(R.id.tv_agreement_disagree).setOnClickListener {
            dismiss()
            callback.onDisagree()
        }
    }

    companion object {
        fun show(activity: Activity, callback: AgreementCallback) =
            AgreementDialog(activity, callback).apply { show() }
    }
}
