/*
 * Simulates a deep clean by lowering the stored currentGb in BatteryManager by a random amount and
 * animating the result on a rolling number view with a "GB" suffix. After a full-screen ad from
 * AdHelper, it opens CleanResultActivity with from_statu 1. recordTime, a BaseActivity hook,
 * stores the current time as "speed_time". initScreen reads that value to send a repeat visit
 * straight to the result page. Back key events are consumed, so the screen leaves only through
 * those paths.
 */
package com.lorvono.ui.result

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.util.common.AdHelper
import com.gyf.immersionbar.ImmersionBar
import com.lorvono.ui.base.BaseActivity
import com.widget.number.RollingNumberView
import com.umeng.analytics.MobclickAgent
import com.xd.powersave.justfun.R
import java.util.Date
import java.util.Random
import app.battery.common.BatteryManager
import app.util.common.SpUtils
import app.util.common.ThreadUtils

class DeepCleanActivity : BaseActivity() {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun recordTime() {
        SpUtils.getInstance().putLong("speed_time", Date().time)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "yjsdw_deepclear")
        // A scan within the last five minutes goes straight to the result page
        if (Date().time - SpUtils.getInstance().getLong("speed_time") < 5 * 60 * 1000) {
            val intent = Intent(this, CleanResultActivity::class.java)
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            // finish() only schedules the close and initScreen keeps running. The isFinishing
            // check below is what skips the animation setup on this redirect.
            finish()
        }
        findViewById<RollingNumberView>(R.id.natv).setDuration(3000)
        if (!isFinishing) {
            val cur = BatteryManager.getInstance().currentGb
            // nextInt(4) yields 0..3, so countNum is 1..4 and the drop is 0.1 to 0.4. For example,
            // cur 3.5 with countNum 3 gives 3.5 - 0.3 = 3.2 before roundTo(…, 1).
            val countNum = Random().nextInt(4) + 1
            val reduceNum = ThreadUtils.roundTo(cur - 0.1 * countNum, 1)
            // The lowered value is written back, so each run starts from the previous run's
            // result.
            BatteryManager.getInstance().setCurrentGb(reduceNum)
            findViewById<RollingNumberView>(R.id.natv).setNumber(BatteryManager.getInstance().currentGb.toString(), "0")
            findViewById<RollingNumberView>(R.id.natv).setPostfixString("GB")
            findViewById<RollingNumberView>(R.id.natv).setOnEndLisenter {
                // Prevents the ad and the result screen from starting once the activity is already
                // finishing.
                if (isFinishing) return@setOnEndLisenter
                AdHelper.loadFullAd(this) {
                    val intent = Intent(this, CleanResultActivity::class.java)
                    intent.putExtra("from_statu", 1)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deep_clean
    }
}
