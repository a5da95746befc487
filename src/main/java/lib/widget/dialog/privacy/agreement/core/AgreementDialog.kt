/*
 * Turns each bracketed title in the layout's content text into a ClickableSpan, then hands the
 * outcome back through AgreementCallback. Each of the two buttons dismisses the dialog and calls
 * its matching method.
 */
package lib.widget.dialog.privacy.agreement.core

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.ui.dialog.BaseDialog
import app.util.common.SpUtils
import app.web.common.WebActivity
import com.xd.powersave.justfun.R

/**
 * Asks for consent to the user agreement and privacy policy; only a button closes it. Each
 * title opens the address that the splash stored for it.
 */
class AgreementDialog(private val activity: Activity, private val callback: AgreementCallback) :
    BaseDialog(activity) {
    override val layoutId: Int
        get() = R.layout.dialog_agreement

    override fun setupViews() {
        // Back presses and outside taps leave the dialog open.
        setCancelable(false)
        val content = findViewById<TextView>(R.id.tv_agreement_content)
        val text = SpannableString(content.text)
        for ((title, key) in listOf("用户协议" to "user_agreement", "隐私政策" to "privacy_agreement")) {
            // The span covers the title plus its two brackets. For example, a four-character title
            // found at index 10 is spanned from 10 to 16.
            val start = text.indexOf("《$title》")
            text.setSpan(object : ClickableSpan() {
                // The address is read when the link is tapped, so an address stored after the
                // dialog opened is still used, as DialogsTest relies on.
                override fun onClick(widget: View) = WebActivity.start(activity, SpUtils.getString(key) ?: "", title)
            }, start, start + title.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        content.text = text
        // Without this movement method, taps would not reach the spans.
        content.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_agreement_agree).setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback already sees it
            // closed.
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
