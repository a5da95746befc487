/*
 * Walks the home, function, report, login and feature screens through button clicks and checks
 * which screen each click starts and with what extras. Most clicks go through click(), which runs
 * pending looper work and consumes the started intent. Report and login talk to the per-test
 * backend from BackendRule; their results arrive off the main thread, so those tests use
 * waitUntil. The server is also queried afterwards for what it received or issued.
 */
package com.main.ui

import android.app.Activity
import android.content.Intent
import android.app.AppOpsManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.dialog.PermissionDialog
import app.util.common.SpUtils
import app.web.common.WebActivity
import backend.BackendRule
import backend.waitUntil
import com.airbnb.lottie.LottieAnimationView
import com.app.core.ui.BatteryCheckActivity
import com.app.core.ui.CoolingActivity
import com.app.main.report.ReportActivity
import com.app.photo.ui.display.FunctionalDisplayActivity
import com.app.photo.ui.result.ImageResultActivity
import com.lorvono.ui.result.DeepCleanActivity
import com.prironix.yyuio.ffggv.LPOTT
import com.prironix.yyuio.hhuif.fjgjv.LPOTR
import com.prironix.yyuio.hhuif.ooird.LPOTO
import com.saver.ui.settings.SettingsActivity
import com.xd.powersave.justfun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * A fresh server per test; the server getter reads the rule's current one, which exists only
     * once before() has run.
     */
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /**
     * The extras lambda is applied to the launch intent before the screen is built and set up.
     */
    private fun <T : Activity> open(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply(extras)).setup().get()

    /** Clicks after the safe-click window; returns the screen started, if any. */
    private fun click(activity: Activity, id: Int): Intent? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the entry it returns, so each call sees only what this click
        // started, and null when it started nothing.
        return shadowOf(activity).nextStartedActivity
    }


    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test
    fun homeButtonsReachTheirScreens() {
        val main = open(MainActivity::class.java)
        val screens = mapOf(
            R.id.iv_home_set to SettingsActivity::class.java, R.id.tv_detection to BatteryCheckActivity::class.java,
            R.id.ll_home_hdjc to BatteryCheckActivity::class.java, R.id.ll_home_dcsmjc to BatteryCheckActivity::class.java,
            R.id.ll_home_dcxf to CoolingActivity::class.java, R.id.ll_home_kmjs to DeepCleanActivity::class.java
        )
        // Each button in the map must start exactly the screen paired with it.
        for ((id, cls) in screens) assertEquals(cls.name, click(main, id)?.component?.className)
        // A speed-up within the last 10 minutes is refused.
        SpUtils.put("speed_time", System.currentTimeMillis())
        assertNull(click(main, R.id.ll_home_kmjs))
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
        val web = click(main, R.id.tv_home_bah)!!
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", web.getStringExtra("url"))
    }

    @Test
    fun functionTabOpensReportAndFeaturesAfterLogin() {
        // Index 1 opens the home screen on its function tab.
        val main = open(MainActivity::class.java) { putExtra("index", 1) }
        // The report button passes a report type of 11.
        assertEquals(11, click(main, R.id.tv_jb)!!.getIntExtra("jubao_type", 0))
        val icons = mapOf(R.id.iv_camera_rxtx to 22, R.id.iv_camera_znbm to 3, R.id.iv_camera_tppf to 23, R.id.iv_camera_rxkt to 6)
        // While logged out, every feature icon leads to the login screen instead.
        for (id in icons.keys) assertEquals(LPOTT::class.java.name, click(main, id)?.component?.className)
        // With is_login set, each icon opens the feature screen with its own type number.
        SpUtils.put("is_login", true)
        for ((id, type) in icons) {
            val next = click(main, id)!!
            assertEquals(FunctionalDisplayActivity::class.java.name, next.component?.className)
            assertEquals(type, next.getIntExtra("type", 0))
        }
    }

    @Test
    fun reportReachesTheBackend() {
        val report = open(ReportActivity::class.java) { putExtra("jubao_type", 11) }
        type(report, R.id.et_report_content, "盗用他人照片")
        click(report, R.id.tv_report_submit)
        // The submission finishes on another thread; waitUntil pumps the looper until the screen
        // closes itself.
        waitUntil { report.isFinishing }
        // single() also proves the backend received exactly one report.
        assertEquals(11, server.feedback.single().type)
        assertEquals("盗用他人照片", server.feedback.single().content)
    }

    @Test
    fun loginPageChecksPhoneAndCode() {
        val login = open(LPOTT::class.java)
        // Five digits fail the phone check and only produce a toast.
        type(login, R.id.et_login_phone, "12345")
        click(login, R.id.tv_login_get_code)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        val phone = "13812345678"
        type(login, R.id.et_login_phone, phone)
        click(login, R.id.tv_login_get_code)
        // A valid number is sent to the backend; the toast appears once its answer reaches the
        // main thread.
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // The code the server issued for this number.
        val code = server.codeFor(phone)!!
        // Picks a code that is sure to differ from the real one.
        type(login, R.id.et_login_code, if (code == "111111") "222222" else "111111")
        click(login, R.id.tv_login_submit)
        // The backend's rejection text is shown and the login flag stays false.
        waitUntil { ShadowToast.getTextOfLatestToast() == "wrong verification code" }
        assertFalse(SpUtils.getBoolean("is_login"))
        type(login, R.id.et_login_code, code)
        click(login, R.id.tv_login_submit)
        waitUntil { login.isFinishing }
        assertTrue(SpUtils.getBoolean("is_login"))
        // A correct code closes the screen, sets the login flag and stores a non-empty token.
        assertFalse(SpUtils.getString("login_token").isNullOrEmpty())
    }

    @Test
    fun featurePageShowsTypeAndAsksForStorage() {
        val pages = mapOf(22 to "人像特效多种风格特效，自拍更吸睛", 3 to "智能变美智能匹配美颜数值，质感人像一键get",
            6 to "智能抠图智能抠图，发丝级细节处理", 23 to "图片评分AI智能打分，精确解析图片质量")
        lateinit var still: FunctionalDisplayActivity
        // mapOf keeps insertion order, so the loop ends on type 23 and still holds that screen.
        // Each page's title and message joined must equal its entry.
        for ((t, text) in pages) {
            still = open(FunctionalDisplayActivity::class.java) { putExtra("type", t) }
            assertEquals(text, still.findViewById<TextView>(R.id.functional_display_title).text.toString() +
                still.findViewById<TextView>(R.id.functional_display_message).text)
        }
        // Type 23 shows a still image.
        assertTrue(still.findViewById<LottieAnimationView>(R.id.lottie_functional_display).drawable != null)
        // Gives the environment an external storage root.
        ShadowEnvironment.addExternalDir("sdcard")
        val appOps = shadowOf(still.getSystemService(AppOpsManager::class.java))
        // Sets the all-files storage app-op for this app's uid and package to the given mode.
        fun storageAccess(mode: Int) =
            appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, still.applicationInfo.uid, still.packageName, mode)
        // Without storage access: the permission dialog.
        storageAccess(AppOpsManager.MODE_ERRORED)
        // With the op refused, the button starts nothing and shows the permission dialog instead.
        assertNull(click(still, R.id.tv_functional_display_immediate_use))
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog && ShadowDialog.getLatestDialog().isShowing)
        storageAccess(AppOpsManager.MODE_ALLOWED)
        // Once allowed, the same button opens the image step with the page's type.
        val next = click(still, R.id.tv_functional_display_immediate_use)!!
        assertEquals(ImageResultActivity::class.java.name, next.component?.className)
        assertEquals(23, next.getIntExtra("type", 0))
    }

    @Test
    fun photoStepHandsTheImageToTheCartoonScreen() {
        val fromGallery = open(ImageResultActivity::class.java) { putExtra("type", 3) }
        click(fromGallery, R.id.tv_image_result_gallery)
        // The gallery button asks for a picked image with ACTION_PICK, expecting a result.
        val pick = shadowOf(fromGallery).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The returned content Uri is forwarded as the string extra imageUri, along with the
        // screen's type.
        shadowOf(fromGallery).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        val cartoon = shadowOf(fromGallery).nextStartedActivity
        assertEquals(LPOTO::class.java.name, cartoon.component?.className)
        assertEquals("content://media/external/images/media/7", cartoon.getStringExtra("imageUri"))
        assertEquals(3, cartoon.getIntExtra("type", 0))

        val fromCamera = open(ImageResultActivity::class.java) { putExtra("type", 6) }
        click(fromCamera, R.id.tv_image_result_camera)
        // The camera button starts LPOTR for a result.
        val take = shadowOf(fromCamera).nextStartedActivityForResult.intent
        assertEquals(LPOTR::class.java.name, take.component?.className)
        // LPOTR's answer carries the file path in imageUri, which is passed on unchanged.
        shadowOf(fromCamera).receiveResult(take, Activity.RESULT_OK, Intent().putExtra("imageUri", "/sdcard/photo.png"))
        val next = shadowOf(fromCamera).nextStartedActivity
        assertEquals("/sdcard/photo.png", next.getStringExtra("imageUri"))
        assertEquals(6, next.getIntExtra("type", 0))
    }
}
