/*
 * Shows a speed-up prompt whose submit button is wired only when type is 1, so for other types the
 * button has no handler. A tap compares the current time with the "speed_time" value from
 * SpHelper. It then either shows a toast or requests an interstitial ad whose callback opens
 * DeepCleanActivity, and it dismisses in both cases.
 */
package app.ui.dialog

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.common.SpUtils as SpHelper
import app.util.common.ToastUtils as ToastUtil
import app.util.common.AdHelper
import com.lorvono.ui.result.DeepCleanActivity
import com.xd.powersave.justfun.R
import router.core.util.activity.Navigator

class SpeedPromptDialog(private val context: Context , type: Int): BaseDialog(context) {
    val type: Int? = type
    override val layoutId: Int
        get() = R.layout.speed_prompt_dialog
    override val enterAnimator=null

    override val exitAnimator=null
    override val dimAmount: Float
        get() = 0.8f

    override fun setupViews() {
        if (type == 1) {
            findViewById<TextView>(R.id.tv_submit_te).setOnClickListener {
                // Last speed-up less than ten minutes ago
                if (System.currentTimeMillis()-SpHelper.getLong("speed_time")<=600000){
                    ToastUtil.show("您的手机状态已经很好了待会再来加速吧")
                }else{
                    // For example, a stored time 11 minutes old gives 660000 ms, which is above
                    // 600000, so this branch runs. At exactly 600000 ms the toast still shows.
                    AdHelper.loadInterstitialAd(context as AppCompatActivity) {
                        Navigator.startActivity(context as AppCompatActivity,  DeepCleanActivity::class.java)
                    }
                }
                // Reached on both branches as soon as the ad call returns, while navigation is
                // left to the ad callback.
                dismiss()
            }
        }
    }
}
