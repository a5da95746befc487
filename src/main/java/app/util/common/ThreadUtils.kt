/*
 * Groups app helpers for phone-number checking and masking, decimal rounding, main-thread posting,
 * a login gate and a typed click listener. The ad-loading extensions just invoke their callback
 * right away. The login gate reads the "is_login" boolean from KvStore. checkLoginAndRun hands off
 * to checkLogin, which either runs the block or opens the LPOTT screen.
 */
package app.util.common

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.util.common.SpUtils as KvStore
import com.prironix.yyuio.ffggv.LPOTT
import org.jetbrains.anko.startActivity
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Matcher
import java.util.regex.Pattern

object ThreadUtils {
    private val ui = Handler(Looper.getMainLooper())
    private val thread = Handler(Looper.getMainLooper())
    private val background = Handler(Looper.getMainLooper())
    private val network = Handler(Looper.getMainLooper())


    /**
     * Accepts exactly 11 digits that start with 1 and have a second digit of 3–9, e.g.
     * 13812345678. A null input makes the matcher throw, and the catch turns that into false.
     */
    fun isValidPhoneNumber(mobiles: String?): Boolean {
        var flag = false
        try {
            val p =
                Pattern.compile("^1[3-9]\\d{9}$")
            val m: Matcher = p.matcher(mobiles)
            flag = m.matches()
        } catch (e: Exception) {
            flag = false
        }
        return flag
    }

    /**
     * Keeps indices 0–2 and 7 onward and replaces 3–6, so 13812345678 becomes 138****5678. Input
     * shorter than 7 characters makes substring throw, which returns an empty string.
     */
    fun maskPhoneNumber(phhoneNumber: String): String {
        return try {
            val middlePart: String = phhoneNumber.substring(3, 7)
            val maskedMiddlePart: String = middlePart.replace(middlePart, "****")
            val firstPart: String = phhoneNumber.substring(0, 3)
            val lastPart: String = phhoneNumber.substring(7)
            firstPart + maskedMiddlePart + lastPart
        } catch (e: Exception) {
            ""
        }
    }

    /** 加载激励广告 */
    fun Activity.loadReward(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    fun Activity.loadDefaultReward(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /**
     * 加载全屏广告
     */
    fun Activity.loadFull(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /** 加载插屏广告 */
    fun Activity.loadInter(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /** 加载原生广告 */
    fun Activity.loadGGNative(
        viewGroup: ViewGroup,
        adIndex: Int = 0,
        callback: (() -> Unit)? = null
    ) {

    }

    /**
     * Posts the block to the main-looper handler, so it runs on a later loop pass even when called
     * from the UI thread.
     */
    fun runOnUiThread(activity: Activity, block: () -> Unit) {
        ui.post(block)
    }

    /** Rounds half up to the given decimal places: roundTo(2.85, 1) is 2.9. */
    fun roundTo(value: Double, places: Int): Double =
        BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toDouble()

    fun checkLoginAndRun(activity: FragmentActivity, block: (() -> Unit)?) = activity.checkLogin(block)

    fun isLoggedIn() = KvStore.getBoolean("is_login")

     fun launchLoginPage (context:FragmentActivity) {
         context.startActivity<LPOTT> ()
    }

    /**
     * When logged in, runs block and returns true. Otherwise it skips block, starts the login
     * screen and returns false.
     */
    fun FragmentActivity.checkLogin(block: (() -> Unit)?): Boolean {
        return if (isLoggedIn()) {
            block?.invoke()
            true
        } else {
            launchLoginPage(this)
            false
        }
    }

    /**
     * Casts the listener's View back to T, so block runs with the concrete view type as its
     * receiver.
     */
    fun <T : View> T.click(block: T.() -> Unit) {
        setOnClickListener {
            @Suppress("UNCHECKED_CAST")
            (it as T).block()
        }
    }
}
