/*
 * Shows a permission prompt whose title and body text are chosen by step. The quit button only
 * closes the dialog. The setting button first calls listener.onConfirm() and then closes it, so
 * the caller must set listener before the tap for anything beyond dismissal to happen. The
 * layout's container view is then passed to AdHelper.loadFullAd together with the context cast to
 * Activity.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.util.common.AdHelper
import com.xd.powersave.justfun.R

class PermissionDialog(
    private val context: Context, private var step: Int
) : BaseDialog(context) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    var listener: OnConfirmListener? = null
    override val layoutId: Int
        get() = R.layout.dialog_permission_before_style
    override val enterAnimator=null

    override val exitAnimator=null
    override val dimAmount: Float
        get() = 0.8f

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        // Steps 1 and 3 both ask for storage access, giving different reasons, and step 2 asks for
        // camera access. Any other step keeps whatever text the layout already holds.
        if (step == 1) {
           findViewById<TextView>(R.id.permission_before_title).text="温馨提示"
            findViewById<TextView>(R.id.permission_before_content).text=  "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
        }else if (step == 2) {
            findViewById<TextView>(R.id.permission_before_title).text="温馨提示"
            findViewById<TextView>(R.id.permission_before_content).text=  "该功能需要获取相机权限才可正常使用"
        }
        else if (step == 3) {
            findViewById<TextView>(R.id.permission_before_title).text="温馨提示"
            findViewById<TextView>(R.id.permission_before_content).text=  "需要访问您的“存储权限”，提供全面的管理文件服务，请开启权限"
        }

        findViewById<TextView>(R.id.permission_before_quit).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.permission_before_setting).setOnClickListener {
            // Confirmation is reported before dismissing. With no listener set, the tap only
            // closes the dialog.
            listener?.onConfirm()
            dismiss()
        }
        // The ad call is skipped when the cast yields null.
        val activity = context as Activity?
        if (activity != null) {
            val containerView: FrameLayout = findViewById(R.id.fl_permission_before_container)
            AdHelper.loadFullAd(activity,containerView, 1)
        }
    }
}
