/*
 * Drives the battery screens through Robolectric. Each test seeds a sticky battery broadcast and
 * values in SpUtils or BatteryManager, opens a screen, and reads back its texts and images. Some
 * tests also check what the screen writes back to those stores. Timed rules are set up by
 * back-dating stored timestamps, and the main looper's clock is advanced for delayed hand-offs.
 * Examples are the 15-minute detection window, the 30-minute cooling look and the 3-second check
 * screen.
 */
package com.app.core.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.battery.common.BatteryManager
import app.util.common.SpUtils
import app.util.common.ThemeStore
import com.lorvono.ui.result.DeepCleanActivity
import com.main.ui.MainActivity
import com.xd.powersave.justfun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The screens that share the one settings store, battery state and battery broadcast. */
@RunWith(RobolectricTestRunner::class)
class BatteryStateTest {
    /**
     * A getter, so every use reads the application Robolectric made for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A sticky broadcast stays registered with the app, so screens opened after it still receive
     * this state when they register. Level over scale 100 is the percent, and temperature comes in
     * tenths of a degree.
     */
    private fun battery(level: Int, plugged: Int = 0) = app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
            .putExtra("plugged", plugged).putExtra("health", 7).putExtra("technology", "Li-ion")
            .putExtra("temperature", 368).putExtra("voltage", 4200)
    )

    /**
     * The "type" extra defaults to 0; setup() runs the screen through create, start and resume.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>, type: Int = 0): T =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra("type", type)).setup().get()

    /**
     * Advances the looper clock by ms and runs everything due by then; with 0 it only runs tasks
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun text(view: View) = (view as TextView).text.toString()

    /**
     * Yields the resource id the drawable was built from, comparable with R.drawable ids.
     */
    private fun image(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    @Test
    fun homeShowsTheDischargeEstimateAndSavesIt() {
        battery(45)
        val main = open(MainActivity::class.java).also { idle() }
        assertEquals("正在耗电,预计可用", text(main.findViewById(R.id.tv_tip)))
        // At 45% and unplugged the estimate is 7.5 hours, shown as 7 hours 30 minutes and kept in
        // BatteryManager for later screens.
        assertEquals("7小时30分钟", text(main.findViewById(R.id.tv_available_time)))
        assertEquals(R.drawable.ic_main_bg_3, image(main.findViewById(R.id.iv_bg)))
        assertEquals(7.5, BatteryManager.getInstance().availableHours, 0.0)
    }

    @Test
    fun homeShowsTheTimeToFullWhileCharging() {
        battery(70, plugged = 1)
        val main = open(MainActivity::class.java).also { idle() }
        assertEquals("正在充电,预计充满剩余", text(main.findViewById(R.id.tv_tip)))
        // At 70% and plugged, the remaining charge time shows as 5 hours 0 minutes.
        assertEquals("5小时0分钟", text(main.findViewById(R.id.tv_available_time)))
    }

    @Test
    fun switchingTabsWhileChargingOpensTheChargingScreenOnce() {
        battery(70, plugged = 1)
        val main = open(MainActivity::class.java).also { idle() }
        for (tab in listOf(R.id.tv_tab_function, R.id.tv_tab_battery)) main.findViewById<View>(tab).performClick().also { idle() }
        // generateSequence pulls started screens until nextStartedActivity returns null, so the
        // list holds everything both tab clicks started. A single entry means the second click
        // started nothing.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(ElectricityActivity::class.java.name), started)
        assertTrue(main.findViewById<View>(R.id.tv_tab_battery).isSelected)
    }

    @Test
    fun homeShowsTheOptimalStateWithin15MinutesOfADetection() {
        // Fourteen minutes ago is inside the 15-minute window, so even at level 3 the optimal tip
        // wins and the time view is hidden.
        SpUtils.put("start_detection_time", System.currentTimeMillis() - 14 * 60 * 1000)
        battery(3)
        val main = open(MainActivity::class.java).also { idle() }
        assertEquals("最佳省电状态", text(main.findViewById(R.id.tv_tip)))
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_available_time).visibility)
        assertEquals(R.drawable.ic_main_bg_10, image(main.findViewById(R.id.iv_bg)))
    }

    @Test
    fun checkShowsTheSavedEstimateThenOpensTheResult() {
        BatteryManager.getInstance().saveAvailableHours(2.5f)
        val check = open(BatteryCheckActivity::class.java)
        // 2.5 saved hours are shown as 2h30m.
        assertEquals("2h30m", text(check.findViewById(R.id.tv_available_time)))
        // After 3000 ms of looper time the check hands off to the result screen with type 1.
        idle(3000)
        val next = shadowOf(check).nextStartedActivity
        assertEquals(PowerOptimizeActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("type", 0))
        // A second check within 15 minutes goes straight to the result.
        val again = shadowOf(open(BatteryCheckActivity::class.java)).nextStartedActivity
        assertEquals(PowerOptimizeActivity::class.java.name, again.component!!.className)
        assertEquals(0, again.getIntExtra("type", 1))
    }

    @Test
    fun optimizeAddsTheBonusAndShowsTheBattery() {
        BatteryManager.getInstance().saveAvailableHours(2.9f)
        SpUtils.put("addtime", 50)
        SpUtils.put("power_day", 3)
        SpUtils.put("start_detection_time", System.currentTimeMillis() - 24 * 3600 * 1000)
        battery(45)
        val screen = open(PowerOptimizeActivity::class.java, type = 1)
        // 2h54m plus a 15-30 minute bonus carries into the next hour.
        val minutes = Regex("预计可用3小时(\\d+)分钟").matchEntire(text(screen.findViewById(R.id.tv_available_time)))!!
            .groupValues[1].toInt()
        // Worked: 2.9 h is 174 min. With bonus b, 174 + b = 180 + minutes, so b = minutes + 6, and
        // a bonus of 15 to 30 gives minutes 9 to 24.
        assertTrue(minutes in 9..24)
        // The stored 50 grows by the bonus, giving 65 to 80, which the screen shows as 1 hour plus
        // the rest.
        val added = 50 + minutes + 6
        assertEquals(added, SpUtils.getInt("addtime"))
        assertEquals("延长可用时间：1小时${added - 60}分钟", text(screen.findViewById(R.id.tv_add_time)))
        // A stored power_day of 3, with the last detection a day back, is shown as 4.
        assertEquals("4", text(screen.findViewById(R.id.tv_day)))
        assertEquals("良好", text(screen.findViewById(R.id.tv_health)))
        assertEquals("Li-ion", text(screen.findViewById(R.id.tv_technology)))
        // The broadcast's 368 appears as 36℃ and is stored as 36.0, so the tenths are dropped.
        assertEquals("36℃", text(screen.findViewById(R.id.tv_temp)))
        assertEquals("4200", text(screen.findViewById(R.id.tv_voltage)))
        assertEquals(36.0, BatteryManager.getInstance().temperature, 0.0)
    }

    @Test
    fun electricityShowsTheLevelAndTheCooling() {
        BatteryManager.getInstance().temperature = 36.0
        battery(45)
        val screen = open(ElectricityActivity::class.java, type = 1)
        assertEquals("45%", text(screen.findViewById(R.id.tv_electricity)))
        // The cooling claim is either 1 or 2 degrees.
        assertTrue(text(screen.findViewById(R.id.tv_tem)).matches(Regex("成功降温[12]°C")))
    }

    @Test
    fun coolingShowsTheTemperatureAndTheCooledLookFor30Minutes() {
        BatteryManager.getInstance().temperature = 37.9
        val hot = open(CoolingActivity::class.java)
        // 37.9 is shown as "37", so the fraction is cut, not rounded.
        assertEquals("37", text(hot.findViewById(R.id.tv_temp_one)))
        assertEquals(2131492918, image(hot.findViewById(R.id.iv_tem)))
        // A cooling 29 minutes ago is still inside the 30-minute window, so a reopened screen
        // shows the other image.
        SpUtils.put("start_cooling_time", System.currentTimeMillis() - 29 * 60 * 1000)
        assertEquals(2131492919, image(open(CoolingActivity::class.java).findViewById(R.id.iv_tem)))
    }

    @Test
    fun deepCleanLowersTheMemoryFigure() {
        BatteryManager.getInstance().setCurrentGb(3.0)
        open(DeepCleanActivity::class.java)
        // Opening the deep clean lowers 3.0 by 0.1 to 0.4.
        assertTrue(BatteryManager.getInstance().currentGb in listOf(2.9, 2.8, 2.7, 2.6))
    }

    @Test
    fun themeIsTheDefaultUntilOneIsStored() {
        assertEquals(2131755017, ThemeStore.theme())
        // A value written straight into the "mmkv_default" preferences under "theme" is what
        // ThemeStore returns from then on.
        app.getSharedPreferences("mmkv_default", 0).edit().putInt("theme", 2131755018).commit()
        assertEquals(2131755018, ThemeStore.theme())
    }
}
