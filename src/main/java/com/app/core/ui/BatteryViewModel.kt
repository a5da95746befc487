/*
 * Turns the platform's battery and charger broadcasts into two LiveData streams for the UI. A
 * receiver registered on the application context in init writes each reading to batteryLiveData
 * and the charger state to connectState, and onCleared unregisters it, so the registration lasts
 * exactly as long as the view model. ACTION_BATTERY_CHANGED is a sticky broadcast, so registering
 * delivers the latest reading at once and observers get a value without waiting for a change.
 */
package com.app.core.ui

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.data.bean.BatteryInfo
import com.data.bean.ChargeState

/**
 * Battery readings and charger state, fed by the platform's battery broadcasts for as long as
 * the view model lives.
 */
class BatteryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * getBatteryInfo returns this same object, typed as read-only LiveData.
     */
    val batteryLiveData = MutableLiveData<BatteryInfo>()
    private val connectState = MutableLiveData<ChargeState>()

    private val receiver = object : BroadcastReceiver() {
        // Registered without a handler, so this runs on the main thread, which is why value can be
        // set directly instead of through postValue.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // connectState is also written by every battery-changed broadcast, so whichever
                // broadcast arrives last decides the state.
                Intent.ACTION_POWER_CONNECTED -> connectState.value = ChargeState(true)
                Intent.ACTION_POWER_DISCONNECTED -> connectState.value = ChargeState(false)
                Intent.ACTION_BATTERY_CHANGED -> {
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    // Level is scaled to a percent with integer division: level 45 with scale 50
                    // gives 45 * 100 / 50 = 90. A missing scale defaults to 100, which leaves the
                    // level as it is.
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                    // The temperature comes in tenths of a degree: 355 is 35 degrees.
                    val tenths = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    // tenths / 10 truncates toward zero: 355 becomes "35" and -5 becomes "0".
                    batteryLiveData.value = BatteryInfo(
                        level * 100 / scale,
                        (tenths / 10).toString(),
                        intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN),
                        intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
                        intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0).toString()
                    )
                    // EXTRA_PLUGGED is 0 on battery and a nonzero plug type (AC, USB or wireless)
                    // otherwise, so any nonzero value counts as connected.
                    connectState.value = ChargeState(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0)
                }
            }
        }
    }

    init {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // Registered on the application rather than on an activity, so the receiver outlives any
        // screen and only onCleared removes it.
        application.registerReceiver(receiver, filter)
    }

    fun getBatteryInfo(): LiveData<BatteryInfo> = batteryLiveData

    fun getConnectState(): LiveData<ChargeState> = connectState

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
