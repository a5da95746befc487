/*
 * Fills a battery optimization result screen with an estimated remaining time plus a random bonus,
 * a stored running total of added minutes, a day counter, and live battery health, technology,
 * temperature and voltage. All the work runs in initView, and initData does nothing. State
 * persists through SpUtils keys: start_detection_time is read, while addtime and power_day are
 * read and written. The BatteryManager singleton supplies remainingHours and receives the latest
 * temperature observed from BatteryViewModel.
 */
package com.app.core.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.core.ui.BatteryViewModel
import com.power.app.base.BaseActivity
import com.xd.powersave.justfun.R
import app.util.common.ThreadUtils.loadGGNative as loadNativeAd
import app.battery.common.BatteryManager
import app.util.common.AdHelper
import app.util.common.SpUtils as SPUtil
import kotlinx.android.synthetic.main.activity_cooling.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random
import kotlin.math.abs

class PowerOptimizeActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_cooling
    }

    override fun initData() {

    }

    /**
     * Formats the stored millis as yyyyMMdd and slices the year (0–4), month (4–6) and day (6–8)
     * to compare with the current Calendar. It returns true when nothing is stored (0).
     */
    fun isStartTimeToday(): Boolean {
        val startTime: Long = SPUtil.getLong("start_detection_time")
        if (startTime != 0L) {
            var startY = SimpleDateFormat("yyyyMMdd").format(startTime).substring(0, 4)
            var scanStartMonth = SimpleDateFormat("yyyyMMdd").format(startTime).substring(4, 6)
            var startD = SimpleDateFormat("yyyyMMdd").format(startTime).substring(6, 8)
            var c = Calendar.getInstance()
            if (c.get(Calendar.YEAR) != startY.toInt()) {
                return false
            }
            // Calendar.MONTH is zero-based, so one is added before comparing with the formatted
            // month.
            if (c.get(Calendar.MONTH) + 1 != scanStartMonth.toInt()
            ) {
                return false
            }
            if (c.get(Calendar.DAY_OF_MONTH) != startD.toInt()) {
                return false
            }
        }
        return true
    }


    override fun initView(savedInstanceState: Bundle?) {
        AdHelper.loadInterstitialAd(this, rl_top)
        AdHelper.setStatusBarLight(this, false)
        tv_title.text = "耗电优化"
        iv_back.setOnClickListener {
            finish()
        }
        // nextInt(16) yields 0..15, so the bonus is 15 to 30 minutes.
        val time = Random().nextInt(16) + 15
        if (BatteryManager.getInstance().remainingHours > 0) {
            var representativeH: Int = BatteryManager.getInstance().remainingHours.toInt()
            // Whole hours come from truncation, and the fractional hour becomes minutes plus the
            // bonus. For example, 3.75 hours with a bonus of 20 gives 3 hours and 45+20=65
            // minutes.
            var representativeM: Int = ((BatteryManager.getInstance().remainingHours - representativeH) * 60).toInt()+time
            // The minute part is at most 59 and the bonus at most 30, so one carry is enough. The
            // example becomes 4 hours and 5 minutes.
            if (representativeM >= 60) {
                representativeM -= 60
                representativeH += 1
            }

//            预计可用6小时10分钟
            var timeStr = "预计可用" + abs(representativeH) + "小时" + abs(representativeM) + "分钟"
            var spanString = SpannableString(timeStr)
            // The label characters 预计可用, 小时 and 分钟 are sized at 16dp (the true flag) and colored,
            // located by indexOf. The numbers keep the TextView's default style.
            spanString.setSpan(AbsoluteSizeSpan(16, true), 0, spanString.indexOf("用") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(AbsoluteSizeSpan(16, true), spanString.indexOf("小"), spanString.indexOf("时") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(AbsoluteSizeSpan(16, true), spanString.indexOf("分"), spanString.indexOf("钟") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_A92B22)), 0, spanString.indexOf("用") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_A92B22)), spanString.indexOf("小"), spanString.indexOf("时") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_A92B22)), spanString.indexOf("分"), spanString.indexOf("钟") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tv_available_time.text = spanString
            // Only type 1 adds this bonus to the stored running total, once per opening and not
            // again when the screen is recreated; other entries just show the total.
            if (intent.getIntExtra("type",0)==1 && savedInstanceState == null){
                SPUtil.put("addtime",SPUtil.getInt("addtime")+time)
            }

            // Totals under an hour show minutes only. Otherwise they are split into hours and
            // minutes, so 95 shows as 1小时35分钟.
            if (SPUtil.getInt("addtime")<60){
                tv_add_time.text="延长可用时间："+SPUtil.getInt("addtime")+"分钟"
            }else{
                if (SPUtil.getInt("addtime")>0){
                    tv_add_time.text="延长可用时间："+SPUtil.getInt("addtime")/60+"小时"+SPUtil.getInt("addtime")%60+"分钟"
                }
            }
        }
        // The counter starts at 1 on first use. After that it increments on each opening whose
        // stored start time falls on another day. With no start time stored, it stays at 1.
        var toPowerDay = SPUtil.getInt("power_day")
        if (toPowerDay==0 || !isStartTimeToday()){
            toPowerDay+=1
            SPUtil.put("power_day",toPowerDay)
        }
        tv_day.text = toPowerDay.toString()
        val batteryViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        // Each emission overwrites all battery fields, and only a non-empty temperature string
        // updates the temperature views.
        batteryViewModel.batteryLiveData.observe(this, Observer {
            if (it.batteryHealth == 2) {
                tv_health.text = "优秀"
            } else if (it.batteryHealth == 7) {
                tv_health.text = "良好"
            } else {
                tv_health.text = "较差"
            }
            tv_technology.text = it.technology
            if (!it.batteryTem.isNullOrEmpty()) {
                var temp = it.batteryTem!!
                // The progress arc is twice the temperature, so "35" draws 70.
                circle_progress.setProgress(temp.toFloat() * 2, true)
                tv_temp.text = temp.toInt().toString() + "℃"
                tv_temp_one.text = temp.toInt().toString()
                BatteryManager.getInstance().temperature = temp.toDouble()
            }
            tv_voltage.text = it.batteryVoltage
        })
        // The cooling section always shows the fixed 已是最优状态 state in grey, whatever the battery
        // data.
        ly_cooling_bg.setBackgroundResource(R.drawable.bg_round_35_f1f1f1)
        tv_cooling.text = "已是最优状态"
        tv_cooling.setTextColor(resources.getColor(R.color.color_999999))
        loadNativeAd(fl_container_complte)
    }

}
