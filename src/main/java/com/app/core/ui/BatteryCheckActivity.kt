/*
 * Runs a short battery check screen that shows the estimated remaining time as hours and minutes,
 * then opens the result screen with type 1 after a three-second countdown. If a check began less
 * than 15 minutes ago, by the timestamp stored in SpUtils, it skips straight to the result screen
 * with type 0. initData stores the new start time before starting the timer, and onDestroy cancels
 * that timer.
 */
package com.app.core.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.RelativeLayout
import android.widget.TextView
import com.main.ui.base.BaseActivity
import com.xd.powersave.justfun.R
import app.util.common.SpUtils
import app.util.common.StatusBarUtils
import app.battery.common.BatteryManager
import app.util.common.ThreadUtils
import java.util.Date
import com.app.core.ui.PowerOptimizeActivity as DetectionResultActivity
import kotlin.math.abs

class BatteryCheckActivity : BaseActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_battery_check

    /**
     * Runs for three seconds with one-second ticks; only the finish does any work.
     */
    private val countDownTimer = object : CountDownTimer(3 * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // Skips navigation if the activity is already closing.
            if (this@BatteryCheckActivity.isFinishing) {
                return
            }
            ThreadUtils.runOnUiThread(this@BatteryCheckActivity) {
                startActivity(Intent(this@BatteryCheckActivity, DetectionResultActivity::class.java).putExtra("type", 1))
                finish()
            }
        }

    }

    override fun initViews() {

    }


    override fun initData(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst", true)

        // A detection within the last 15 minutes goes straight to the result screen
        if (Date().time - SpUtils.getLong("start_detection_time") < 15 * 60 * 1000) {
            startActivity(Intent(this@BatteryCheckActivity, DetectionResultActivity::class.java).putExtra("type", 0))
            finish()
        } else {
            StatusBarUtils.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_battery))

            if (BatteryManager.getInstance().getAvailableHours() > 0) {
                // With 2.75 available hours, hour is 2 and min is (0.75 × 60) = 45, which gives
                // "2h45m".
                val hour = BatteryManager.getInstance().getAvailableHours().toInt()
                val min = ((BatteryManager.getInstance().getAvailableHours() - hour) * 60).toInt()
                val spannable = SpannableString("${abs(hour)}h${abs(min)}m")
                // Sets the unit letters to 16 dp; the digits hold no letters, so indexOf finds the
                // unit.
                spannable.setSpan(
                    AbsoluteSizeSpan(16, true),
                    spannable.indexOf("h"),
                    spannable.indexOf("h") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    AbsoluteSizeSpan(16, true),
                    spannable.indexOf("m"),
                    spannable.indexOf("m") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_available_time).text = spannable
            }

            // Saving the time here makes a return within 15 minutes skip the check.
            SpUtils.put("start_detection_time", Date().time)

            countDownTimer.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from starting the result screen after the activity is
        // destroyed.
        countDownTimer.cancel()
    }

    /**
     * Since super is not called, the back key does nothing on this screen.
     */
    override fun onBackPressed() {

    }
}
