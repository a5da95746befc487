/*
 * Covers ThreadUtils' phone-number, login-check and rounding helpers, DrawableAdapter's binding,
 * and two activities whose RollingNumberView runs before they open CleanResultActivity. Adapter
 * binding is polled by idling the main looper. The activity tests measure how far Robolectric's
 * clock moved during setup and read the final rolled text and the extras of the next intent.
 */
package app.util.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.battery.common.BatteryManager
import com.app.core.ui.DrawableAdapter
import com.lorvono.ui.result.CleanResultActivity
import com.lorvono.ui.result.CoolingActivity
import com.lorvono.ui.result.DeepCleanActivity
import com.prironix.yyuio.ffggv.LPOTT
import com.widget.number.RollingNumberView
import com.xd.powersave.justfun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThreadUtilsWidgetsTest {
    @Test
    fun phoneNumberRules() {
        assertTrue(ThreadUtils.isValidPhoneNumber("13812345678"))
        // Rejected cases: a wrong second digit, ten digits, twelve digits, and null.
        listOf("12812345678", "1381234567", "138123456789", null).forEach {
            assertFalse(ThreadUtils.isValidPhoneNumber(it))
        }
        // Masking keeps the first three and last four digits; a number too short to mask gives an
        // empty string.
        assertEquals("138****5678", ThreadUtils.maskPhoneNumber("13812345678"))
        assertEquals("", ThreadUtils.maskPhoneNumber("138123"))
    }

    @Test
    fun checkLoginRunsTheBlockOnlyWhenLoggedIn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var runs = 0
        with(ThreadUtils) {
            // When not logged in, checkLogin returns false, skips the block and starts LPOTT.
            assertFalse(activity.checkLogin { runs++ })
            assertEquals(LPOTT::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            SpUtils.put("is_login", true)
            // With is_login set, the block runs and no further activity is started.
            assertTrue(activity.checkLogin { runs++ })
        }
        assertEquals(1, runs)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun roundToRoundsHalfUp() {
        // In doubles, 3.0 - 0.1 * 2 is slightly above 2.8, and it must still round to exactly 2.8;
        // a delta of 0.0 demands exact equality.
        assertEquals(2.8, ThreadUtils.roundTo(3.0 - 0.1 * 2, 1), 0.0)
        // 2.85 must come out as 2.9, the half-up result.
        assertEquals(2.9, ThreadUtils.roundTo(2.85, 1), 0.0)
    }

    @Test
    fun drawableAdapterShowsEachDrawable() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = DrawableAdapter(activity).apply {
            setList(listOf(ColorDrawable(Color.RED), ColorDrawable(Color.BLUE)))
        }
        // Reads the color shown at positions 0 and 1, or null while a row is not yet bound.
        val colors = { (0..1).map { i ->
            (list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<ImageView>(R.id.iv_wifi_drawable)
                ?.drawable as? ColorDrawable)?.color
        } }
        // Polls up to 100 times, 20 ms apart, because binding happens only after layout passes run
        // on the main looper.
        for (i in 1..100) {
            if (colors().all { it != null }) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(Color.RED, Color.BLUE), colors())
    }

    /** Robolectric plays the roll's frames while the screen starts, moving the clock on. */
    private fun <T : android.app.Activity> startAndTime(cls: Class<T>): Pair<T, Long> {
        // The difference is Robolectric's simulated uptime, not wall-clock time.
        val start = SystemClock.uptimeMillis()
        val activity = Robolectric.buildActivity(cls).setup().get()
        return activity to SystemClock.uptimeMillis() - start
    }

    @Test
    fun deepCleanRollsDownThenOpensTheResult() {
        BatteryManager.getInstance().setCurrentGb(3.0)
        val (activity, took) = startAndTime(DeepCleanActivity::class.java)
        // The roll took at least three seconds of simulated time, ending at 0.0 with the GB
        // postfix and one decimal like its starting figure.
        assertTrue(took >= 3000)
        assertEquals("0.0GB", activity.findViewById<RollingNumberView>(R.id.natv).text.toString())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CleanResultActivity::class.java.name, next.component!!.className)
        // The deep-clean result is opened with from_statu 1.
        assertEquals(1, next.getIntExtra("from_statu", 0))
    }

    @Test
    fun coolingRunRollsToTheTemperatureThenOpensTheResult() {
        BatteryManager.getInstance().setTemperature(41.5)
        val (activity, took) = startAndTime(CoolingActivity::class.java)
        // The cooling roll takes at least five seconds and ends on the set temperature with no
        // postfix.
        assertTrue(took >= 5000)
        assertEquals("41.5", activity.findViewById<RollingNumberView>(R.id.ntv_tem).text.toString())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CleanResultActivity::class.java.name, next.component!!.className)
        // The cooling result is opened with from_statu 11.
        assertEquals(11, next.getIntExtra("from_statu", 0))
    }
}
