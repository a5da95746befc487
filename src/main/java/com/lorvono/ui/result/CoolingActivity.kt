/*
 * Animates battery figures from BatteryManager on a rolling number view, then loads a full-screen
 * ad through AdHelper and opens CleanResultActivity before closing itself. BaseActivity calls the
 * hooks: initScreen sets up the view, and recordTime saves the current time under
 * "start_cooling_time" and posts a StatusEvent on the default EventBus. onPause posts a second
 * StatusEvent. Back key events are consumed, so the animation-end path is the way this screen
 * moves on.
 */
package com.lorvono.ui.result

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.widget.RelativeLayout
import app.util.common.AdHelper
import com.bumptech.glide.Glide
import com.common.event.StatusEvent
import com.lorvono.ui.base.BaseActivity
import com.widget.number.RollingNumberView
import com.umeng.analytics.MobclickAgent
import com.xd.powersave.justfun.R
import java.util.Date
import org.greenrobot.eventbus.EventBus
import app.battery.common.BatteryManager
import app.util.common.StatusBarUtils
import app.util.common.SpUtils

class CoolingActivity : BaseActivity() {

    /**
     * Runs for 3000 ms with a tick every 1000 ms. onBackPressed cancels it.
     */
    private val exitTimer: CountDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(l: Long) {}
        override fun onFinish() {
            if (isFinishing) {
                return
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true consumes every back key event before default handling. All other keys go
        // to super.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        exitTimer.cancel()
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(StatusEvent.getInstance("show"))
    }

    override fun recordTime() {
        SpUtils.getInstance().putLong("start_cooling_time", Date().time)
        EventBus.getDefault().post(StatusEvent.getInstance("notifi"))
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_dcjw")
        StatusBarUtils.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_cooling))
        // The rolling animation lasts 5000 ms. Its end listener below drives the move to the
        // result screen.
        findViewById<RollingNumberView>(R.id.ntv_tem).setDuration(5000)
        findViewById<RollingNumberView>(R.id.ntv_tem).setNumber(BatteryManager.getInstance().junkGb.toString(), BatteryManager.getInstance().temperature.toString() + "")
        findViewById<RollingNumberView>(R.id.ntv_tem).setOnEndLisenter {
            // Skips the ad and navigation if the activity finished before the animation ended.
            if (isFinishing) return@setOnEndLisenter
            AdHelper.loadFullAd(this@CoolingActivity) {
                val intent = Intent(this@CoolingActivity, CleanResultActivity::class.java)
                intent.putExtra("from_statu", 11)
                startActivity(intent)
                // Result code 301 is set before finish so the caller receives it.
                setResult(301)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cooling_run
    }
}
