/*
 * Built with the hosting Activity, which both owns the dialog and starts the browser intent, so no
 * new-task flag is needed.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.xd.powersave.justfun.R

/**
 * Offers a newer version: shows its id and notes; "update" opens the download url in the
 * browser. A must-update version can't be put off: no "later" button, no cancelling.
 */
class UpdateDialog(
    private val activity: Activity, private val versionId: String?, private val body: String?,
    private val url: String?, private val mustUpdate: Boolean
) : BaseDialog(activity) {
    override val layoutId: Int
        get() = R.layout.dialog_update

    override fun setupViews() {
        // When the update is required, back presses and outside taps cannot close it.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_update_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_update_body).text = body
        val later = findViewById<TextView>(R.id.tv_update_cancel)
        // GONE removes the button from the layout, so it takes no space.
        later.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        later.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update_ok).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // For a required update the dialog stays open after the browser starts, so it is still
            // showing when the user returns.
            if (!mustUpdate) dismiss()
        }
    }
}
