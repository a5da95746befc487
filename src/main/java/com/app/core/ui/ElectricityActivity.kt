/*
 * Shows the battery percentage with a ring, a water wave and a level icon. When the type extra is
 * not zero, it also reports a random cooled amount based on the temperature. initView first
 * switches the page to a nothing-to-optimise state when type is 0 or missing. It then observes
 * BatteryViewModel's batteryLiveData, and each value that arrives redraws every indicator.
 */
package com.app.core.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.util.common.AdHelper
import app.battery.common.BatteryManager
import app.util.common.StatusBarUtils
import com.power.app.base.BaseActivity
import com.xd.powersave.justfun.R
import java.util.Random

class ElectricityActivity: BaseActivity() {

    override fun loadAd() {
        AdHelper.loadNativeAd(this, findViewById<FrameLayout>(R.id.fl_container_complte))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_electricity
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // A missing extra reads as 0, so opening this screen without type hides the tip and shows
        // the no-optimisation message and icon.
        if (intent.getIntExtra("type", 0) == 0) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).setText("无可优化项目，稍后再来吧～")
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.ic_no_optimize)
        }
        val viewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        // The observer is bound to this activity's lifecycle, so updates arrive only while it is
        // active and stop once it is destroyed.
        viewModel.batteryLiveData.observe(this, Observer {
            val percent = it.percent
            findViewById<TextView>(R.id.tv_electricity).text = "${it.percent}%"
            findViewById<CircleProgressView>(R.id.circle_progress).setProgress(it.percent.toFloat(), true)
            findViewById<WaterWaveView>(R.id.main_wp).setValue(it.percent)
            findViewById<WaterWaveView>(R.id.main_wp).setMaxValue(100F)
            // The ranges cover 0 and up with no gaps: 20 picks ic_battery_1 and 96 picks
            // ic_battery_4. A negative percent matches nothing and leaves the previous icon.
            when {
                percent in 0..4 -> findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_0)
                percent in 5..20 -> findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_1)
                percent in 21..50 -> findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_2)
                percent in 51..95 -> findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_3)
                percent > 95-> findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_4)
            }
            // This is worked out again on every battery update, so the degree count can change
            // between updates. A temperature of 30 to 40 gives 1 or 2, above 40 gives 4 or 5, and
            // below 30 gives 0.
            if (intent.getIntExtra("type", 0) != 0) {
                var t = 0
                if (BatteryManager.getInstance().temperature.toInt() in 30..40) {
                    t = Random().nextInt(2) + 1
                } else if (BatteryManager.getInstance().temperature.toInt() > 40) {
                    t = Random().nextInt(2) + 4
                }
                findViewById<TextView>(R.id.tv_tem).setText("成功降温${t}°C")
            }
        })
    }
}
