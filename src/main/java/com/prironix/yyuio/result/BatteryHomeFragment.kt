/*
 * Drives a battery home screen: observers on a fragment-scoped BatteryViewModel store the last
 * charger state and percentage in isCharging and batteryLevel, and updateRemainingTime turns them
 * into a tip label and a remaining-time label. For 15 minutes after the stored
 * "start_detection_time", both onResume and updateRemainingTime show a fixed status message in
 * place of the estimate. Version checking is split in two: requestVersionMessage asks
 * MainViewModel for a config entry, and the reply reaches the mainUpdateLiveData observer
 * registered in checkForUpdate. The buttons open other activities, and most wait for the AdHelper
 * interstitial callback before doing so.
 */
package com.prironix.yyuio.result

import android.content.Intent
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.core.ui.BatteryViewModel
import com.app.main.MainViewModel
import com.client.model.ApiResponse
import com.data.bean.BatteryInfo
import com.data.bean.ChargeState
import com.client.model.UpdateRequest
import com.data.bean.VersionInfo
import com.google.gson.Gson
import com.app.core.ui.BatteryCheckActivity
import com.app.core.ui.CoolingActivity
import com.app.core.ui.ElectricityActivity as ChargingActivity
import com.lorvono.ui.result.DeepCleanActivity as SpeedUpActivity
import com.saver.ui.settings.SettingsActivity
import com.saver.ui.base.BaseFragment
import com.app.core.ui.WaterWaveView as WaveProgressView
import com.xd.powersave.justfun.R

import java.util.Date
import kotlin.math.abs

import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

import app.util.common.AdHelper
import app.battery.common.BatteryManager
import app.ui.dialog.UpdateDialog
import app.util.common.AppUtils
import lib.util.common.ChannelUtils
import app.util.common.ClickUtils
import app.util.common.SpUtils
import app.util.common.StringUtils
import app.util.common.ToastUtils
import app.util.common.VersionUtils
import app.web.common.WebActivity

class BatteryHomeFragment : BaseFragment<MainViewModel>() {

    /**
     * Last charger state seen. It starts false, so a first report of a connected charger counts as
     * a change and opens the charging screen.
     */
    private var isCharging = false
    /**
     * -1 means no reading yet. updateRemainingTime returns early until the first battery info
     * arrives.
     */
    private var batteryLevel = -1
    private var updateDialog: UpdateDialog? = null

    override fun onResume() {
        super.onResume()
        // The key exists once initViews has run, so each resume resets it to false.
        if (SpUtils.contains("isFirst1")) {
            SpUtils.put("isFirst1", false)
        }
        // 15 * 60 * 1000 = 900000 ms. Inside that window after the stored start time, the estimate
        // is hidden and a fixed tip is shown.
        if (Date().getTime() - SpUtils.getLong("start_detection_time") < 15 * 60 * 1000) {
            requireView().findViewById<TextView>(R.id.tv_available_time).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip).text = "最佳省电状态"
            requireView().findViewById<TextView>(R.id.tv_available_time).setTextColor(resources.getColor(R.color.color_5A1FEC))
            requireView().findViewById<TextView>(R.id.tv_detection).setBackgroundResource(R.drawable.bg_detection2)
        } else {
            requireView().findViewById<TextView>(R.id.tv_available_time).visibility = View.VISIBLE
            // Only the tip text follows isCharging here. The time text keeps whatever
            // updateRemainingTime last wrote.
            if (isCharging) {
                requireView().findViewById<TextView>(R.id.tv_tip).text = "正在充电,预计充满剩余"
            } else {
                requireView().findViewById<TextView>(R.id.tv_tip).text = "正在耗电,预计可用"
            }
            requireView().findViewById<TextView>(R.id.tv_available_time).setTextColor(resources.getColor(R.color.color_5A1FEC))
            requireView().findViewById<TextView>(R.id.tv_detection).setBackgroundResource(R.drawable.bg_detection2)
        }
    }

    /**
     * Truncates toward zero and prints the magnitudes. For example, 1.75 becomes 1 hour and 45
     * minutes ("1小时45分钟"), and -1.5 becomes "1小时30分钟". When isC is 1, the hours are also saved to
     * BatteryManager.
     */
    private fun formatDuration(durationHours: Float, isC: Int): String {
        val hours: Int = durationHours.toInt() // 获取小时数（整数部分）
        val flM = (durationHours - hours) * 60
        val minutes: Int = flM.toInt() // 获取分数
        if (isC == 1) BatteryManager.getInstance().saveAvailableHours(durationHours)

        return abs(hours).toString() + "小时" + abs(minutes) + "分钟"
    }

    private fun updateRemainingTime() {
        if (batteryLevel == -1) return
        if (Date().getTime() - SpUtils.getLong("start_detection_time") < 15 * 60 * 1000) {
            requireView().findViewById<TextView>(R.id.tv_tip).text = "最佳省电状态"
            requireView().findViewById<TextView>(R.id.tv_available_time).visibility = View.GONE
        } else {
            // Each percent counts as 10 minutes, so 60% gives 600 / 60 = 10.0 hours. This value is
            // formatted, and therefore saved, even when charging, because that call runs before
            // the branch.
            val remainingDischargeTime = batteryLevel * 10f / 60
            var spannableStringOne = SpannableString(formatDuration(remainingDischargeTime, 1))
            requireView().findViewById<TextView>(R.id.tv_available_time).visibility = View.VISIBLE
            if (isCharging) {
                requireView().findViewById<TextView>(R.id.tv_tip).text = "正在充电,预计充满剩余"
                // Charge time comes from the missing percent. At 80%, 20 * 10 / 60 ≈ 3.333 h, and
                // the minutes truncate from 19.99 to 19, giving "3小时19分钟". Passing 0 keeps this
                // value from being saved.
                val reminChargeTime: Float = (100 - batteryLevel) * 10f / 60
                spannableStringOne = SpannableString(formatDuration(reminChargeTime, 0))
            } else {
                requireView().findViewById<TextView>(R.id.tv_tip).text = "正在耗电,预计可用"
            }
            // Sets the two-character unit words to 14dp so the digits stand out. The indexOf
            // lookups depend on formatDuration emitting each of those characters once.
            spannableStringOne.setSpan(AbsoluteSizeSpan(14, true), spannableStringOne.indexOf("小"), spannableStringOne.indexOf("时") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringOne.setSpan(AbsoluteSizeSpan(14, true), spannableStringOne.indexOf("分"), spannableStringOne.indexOf("钟") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            requireView().findViewById<TextView>(R.id.tv_available_time).text = spannableStringOne

        }
    }

    private fun applyBatteryInfo(batteryInfo: BatteryInfo) {
        if (!StringUtils.isEmpty(batteryInfo.batteryTem)) {
            var tem: String = batteryInfo.batteryTem!!;
            BatteryManager.getInstance().saveBatteryTem(tem.toDouble())
        }
        requireView().findViewById<TextView>(R.id.tv_electricity_top).text = batteryInfo.percent.toString()
    }

    override fun checkForUpdate() {
        // Each emission parses configValue as VersionInfo JSON. A dialog is shown only when status
        // is 1, a versionId is present and it is newer than the installed version name. A later
        // emission replaces the stored dialog.
        mViewModel.mainUpdateLiveData.observe(this, Observer { apiResponse: ApiResponse ->
            val versionInfo = Gson().fromJson<VersionInfo>(apiResponse.configValue, VersionInfo::class.java)
            if (apiResponse.status == 1 && versionInfo != null && versionInfo.versionId != null) {
                if (VersionUtils.isNewVersion(AppUtils.getVersionName(), versionInfo.versionId!!)) {
                    updateDialog = UpdateDialog(requireActivity(), versionInfo.versionId, versionInfo.versionBody, versionInfo.downloadUrl, versionInfo.mustUpdate)
                    updateDialog!!.show()
                }
            }
        })

    }

    override val viewModel: MainViewModel
        get() = getViewModel(MainViewModel::class)

    /**
     * Combines a fixed source and config key with the channel read from ChannelUtils. The answer
     * is delivered to the observer set up in checkForUpdate.
     */
    override fun requestVersionMessage() {
        val updateRequest = UpdateRequest()
        updateRequest.appSource = "sldcgj"
        updateRequest.channelName = ChannelUtils.getChannel(requireActivity())
        updateRequest.configKey = "version_message_info"
        mViewModel.getMainUpdate(updateRequest)

    }

    override val layoutId: Int
        get() = R.layout.fragment_battery_home

    override fun initViews() {
        // Marks the key that onResume later resets to false.
        SpUtils.put("isFirst1", true);
        val progessView = requireView().findViewById<WaveProgressView>(R.id.main_wp)
        // The wave view is given a fixed value of 30, not the battery level.
        progessView.setValue(30f);
        // ViewModelProviders.of(this) scopes this model to the fragment, separately from the
        // Koin-provided MainViewModel.
        val batteryViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        batteryViewModel.getConnectState().observe(this, Observer { chargeState: ChargeState ->
            if (isCharging != chargeState.isConnected) {
                isCharging = chargeState.isConnected
                if (chargeState.isConnected)
                    startActivity(Intent(requireActivity(), ChargingActivity::class.java))
            }
            updateRemainingTime()
        })

        batteryViewModel.getBatteryInfo().observe(this, Observer { batteryInfo ->
            if (batteryLevel != batteryInfo.percent) {
                batteryLevel = batteryInfo.percent
                applyBatteryInfo(batteryInfo)
                // Background bands are 0–4, 5–20, 21–95 (one image for both middle ranges) and
                // above 95. A negative level matches none of them and keeps the current image.
                if (batteryLevel in 0..4) {
                    requireView().findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.ic_main_bg_10);
                } else if (batteryLevel in 5..20) {
                    requireView().findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.ic_main_bg_4);
                } else if (batteryLevel > 20 && batteryLevel <= 50) {
                    requireView().findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.ic_main_bg_3);
                } else if (batteryLevel > 50 && batteryLevel <= 95) {
                    requireView().findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.ic_main_bg_3);
                } else if (batteryLevel > 95) {
                    requireView().findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.ic_main_bg_2);
                }
                updateRemainingTime()
            }

        })

        //设置界面
        ClickUtils.setSafeClickListener(requireView().findViewById(R.id.iv_home_set), object : ClickUtils.OnSingleClickListener {
            // Settings opens inside the interstitial callback, so navigation waits on AdHelper.
            override fun onSingleClick() {
                AdHelper.loadInterstitialAd(requireActivity()) {
                    startActivity(Intent(requireActivity(), SettingsActivity::class.java))
                }
            }
        })
        // Uses setClickListener rather than setSafeClickListener and opens the check screen
        // directly, with no ad.
        ClickUtils.setClickListener(requireView().findViewById(R.id.tv_detection), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                startActivity(Intent(requireActivity(), BatteryCheckActivity::class.java))
            }
        })

        // 耗电检测
        ClickUtils.setSafeClickListener(requireView().findViewById(R.id.ll_home_hdjc), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                AdHelper.loadInterstitialAd(requireActivity()) {
                    startActivity(Intent(requireActivity(), BatteryCheckActivity::class.java))
                }
            }
        })
        // 手机加速
        ClickUtils.setSafeClickListener(requireView().findViewById(R.id.ll_home_kmjs), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                // Throttles speed-up to once per 10 minutes (600000 ms) after the stored
                // "speed_time". Inside that window, a toast replaces the screen.
                if (System.currentTimeMillis() - SpUtils.getLong("speed_time") <= 10 * 60 * 1000) {
                    ToastUtils.show("您的手机状态已经很好了待会再来加速吧")
                } else {
                    AdHelper.loadInterstitialAd(requireActivity()) {
                        // The empty array means the screen starts with no extras.
                        AnkoInternals.internalStartActivity(requireActivity(), SpeedUpActivity::class.java, arrayOf())
                    }
                }
            }
        })
        // 电池寿命检测
        ClickUtils.setSafeClickListener(requireView().findViewById(R.id.ll_home_dcsmjc), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                AdHelper.loadInterstitialAd(requireActivity()) {
                    startActivity(Intent(requireActivity(), BatteryCheckActivity::class.java))
                }
            }
        })
        // 电池修复
        ClickUtils.setSafeClickListener(requireView().findViewById(R.id.ll_home_dcxf), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                AdHelper.loadInterstitialAd(requireActivity()) {
                    // The battery repair entry opens CoolingActivity after the ad callback.
                    AnkoInternals.internalStartActivity(requireActivity(), CoolingActivity::class.java, arrayOf())
                }
            }
        })

        // Underline is added to the paint's other flags, such as anti-aliasing.
        requireView().findViewById<TextView>(R.id.tv_home_bah).getPaint().apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }   //下划线

        // Opens a fixed web page in WebActivity, with a fixed title.
        ClickUtils.setSafeClickListener(requireView().findViewById<TextView>(R.id.tv_home_bah), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                WebActivity.start(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统")
            }
        })
    }
}
