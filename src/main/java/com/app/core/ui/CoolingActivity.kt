/*
 * Shows the battery temperature on a cooling screen and switches its colours between a hot look
 * and a cooled look. The temperature views are filled from BatteryManager on creation and again on
 * every resume. The look depends only on the stored start_cooling_time. updateCoolingState reads
 * it in initView, and again when the result screen, opened with request code 300, comes back with
 * result code 301.
 */
package com.app.core.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.common.AdHelper
import app.battery.common.BatteryManager
import app.util.common.SpUtils
import app.util.common.StatusBarUtils
import app.util.common.ViewUtils
import com.power.app.base.BaseActivity
import com.lorvono.ui.result.CoolingActivity as CoolingResultActivity
import com.xd.powersave.justfun.R
import java.util.Date

class CoolingActivity: BaseActivity() {

    /**
     * Reads the temperature three times. The number label and the tip cut it down with toInt,
     * while the ring gets twice the raw value. So a reading of 36.7 shows 36 and sets progress to
     * 73.4, with the animate flag true.
     */
    fun refreshTemperature() {
        findViewById<TextView>(R.id.tv_temp_one).text =
            BatteryManager.getInstance().temperature.toInt().toString()
        findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
            BatteryManager.getInstance().temperature.toFloat() * 2, true
        )
        findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度${BatteryManager.getInstance().temperature.toInt()}°，降温可缓解手机发热"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cooling
    }

    override fun loadAd() {
        AdHelper.loadNativeAd(this, findViewById<FrameLayout>(R.id.fy_cooling))
    }

    /**
     * The cooled look is checked again only when the request code from the button click comes back
     * with result code 301. Any other result leaves the colours as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300 && resultCode == 301) {
            updateCoolingState()
        }
    }

    /**
     * Refreshing here keeps the readings current after coming back from the result screen or from
     * the background.
     */
    override fun onResume() {
        super.onResume()
        refreshTemperature()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_cool_top))
        // Both preference flags are set to true each time this screen is created.
        SpUtils.put("isFirst1", true)
        SpUtils.put("isFirst", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        refreshTemperature()
        // The result screen is started inside the callback given to loadInterstitialAd, so it
        // opens only when that helper runs the callback. Request code 300 is the value
        // onActivityResult checks for.
        ViewUtils.setSafeClickListener(findViewById<TextView>(R.id.tv_to_cooling), object : ViewUtils.OnSafeClickListener {
            override fun onSafeClick() {
                AdHelper.loadInterstitialAd(this@CoolingActivity) {
                    startActivityForResult(Intent(this@CoolingActivity, CoolingResultActivity::class.java), 300)
                }
            }
        })
        // Runs after the listeners and temperature views are set, so the ring, icon, text colours
        // and button background match the stored cooling time when the screen first shows.
        updateCoolingState()
    }

    /**
     * Both branches style the same six views, so each view set in one state is reset in the other.
     * Any new view styled here must be set in both branches.
     */
    fun updateCoolingState() {
        // Cooling was started less than 30 minutes ago
        val isCool = Date().time - SpUtils.getLong("start_cooling_time") < 1800000

        if (isCool) {
            findViewById<CircleProgressView>(R.id.circle_progress)
                .setBackgroundCircleColor(resources.getColor(R.color.color_cool_ring))
            findViewById<CircleProgressView>(R.id.circle_progress)
                .setProgressColor(resources.getColor(R.color.color_cool_accent))
            findViewById<ImageView>(R.id.iv_tem).setImageResource(R.mipmap.ic_tem_cooled)
            findViewById<TextView>(R.id.tv_temp_one).setTextColor(resources.getColor(R.color.color_cool_accent))
            findViewById<TextView>(R.id.tv_temp_c).setTextColor(resources.getColor(R.color.color_cool_accent))
            findViewById<TextView>(R.id.tv_to_cooling).setBackgroundResource(R.drawable.bg_btn_cooled)
        } else {
            findViewById<CircleProgressView>(R.id.circle_progress)
                .setBackgroundCircleColor(resources.getColor(R.color.color_hot_ring))
            findViewById<CircleProgressView>(R.id.circle_progress)
                .setProgressColor(resources.getColor(R.color.color_hot_accent))
            findViewById<ImageView>(R.id.iv_tem).setImageResource(R.mipmap.ic_tem_normal)
            findViewById<TextView>(R.id.tv_temp_one)
                .setTextColor(resources.getColor(R.color.color_hot_accent))
            findViewById<TextView>(R.id.tv_temp_c).setTextColor(resources.getColor(R.color.color_hot_accent))
            findViewById<TextView>(R.id.tv_to_cooling).setBackgroundResource(R.drawable.bg_btn_cool)
        }
    }
}
