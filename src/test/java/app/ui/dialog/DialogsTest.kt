/*
 * Each test shows a dialog on a plain activity set up by Robolectric, then presses its views
 * through the text and click helpers. It checks the texts, which callbacks run and in what order
 * relative to closing, and which activity or intent gets started, read through shadowOf(activity).
 * The Chinese strings are the exact texts the layouts and dialogs set.
 */
package app.ui.dialog

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.common.SpUtils
import app.web.common.WebActivity
import com.lorvono.ui.result.DeepCleanActivity
import com.xd.powersave.justfun.R
import lib.widget.dialog.privacy.agreement.core.AgreementCallback
import lib.widget.dialog.privacy.agreement.core.AgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit creates a new test instance for each method, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun BaseDialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun BaseDialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun permissionDialogStepsSetTitleAndText() {
        // Steps 0 to 3 each build and show a new dialog, collecting its title and body text.
        val shown = (0..3).map { step ->
            PermissionDialog(activity, step).apply { show() }
                .let { it.text(R.id.permission_before_title) to it.text(R.id.permission_before_content) }
        }
        assertEquals("权限说明" to "该功能需要您授予相应权限", shown[0])
        // Step 0 has its own title; steps 1 to 3 must all share one title.
        assertEquals(listOf("温馨提示"), shown.drop(1).map { it.first }.distinct())
        assertTrue(shown[1].second.contains("读取和写入相册"))
        assertTrue(shown[2].second.contains("相机权限"))
        assertTrue(shown[3].second.contains("管理文件"))
    }

    @Test
    fun permissionDialogQuitOnlyClosesAndSettingConfirms() {
        var confirmed = 0
        val dialog = PermissionDialog(activity, 1)
        dialog.listener = object : PermissionDialog.OnConfirmListener {
            override fun onConfirm() {
                // onConfirm runs while the dialog is still showing, so the confirm call comes
                // before dismissal.
                assertTrue(dialog.isShowing)
                confirmed++
            }
        }
        dialog.show()
        // Quit must close the dialog without calling the listener.
        dialog.click(R.id.permission_before_quit)
        assertFalse(dialog.isShowing)
        assertEquals(0, confirmed)
        dialog.show()
        dialog.click(R.id.permission_before_setting)
        assertFalse(dialog.isShowing)
        assertEquals(1, confirmed)
    }

    @Test
    fun speedPromptToastsWithinTenMinutesElseOpensSpeedUp() {
        val started = shadowOf(activity)
        // The last speed-up was one minute ago, inside the ten-minute window, so submitting only
        // shows a toast.
        SpUtils.put("speed_time", System.currentTimeMillis() - 60_000)
        val dialog = SpeedPromptDialog(activity, 1).apply { show() }
        dialog.click(R.id.tv_submit_te)
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
        assertNull(started.nextStartedActivity)
        assertFalse(dialog.isShowing)

        // 601,000 ms is ten minutes and one second, just past the window, so submitting opens
        // DeepCleanActivity.
        SpUtils.put("speed_time", System.currentTimeMillis() - 601_000)
        dialog.show()
        dialog.click(R.id.tv_submit_te)
        assertEquals(DeepCleanActivity::class.java.name, started.nextStartedActivity.component!!.className)
        assertFalse(dialog.isShowing)

        val other = SpeedPromptDialog(activity, 2).apply { show() }
        other.click(R.id.tv_submit_te)
        // A dialog built with type 2 stays open and starts nothing on submit.
        assertTrue(other.isShowing)
        assertNull(started.nextStartedActivity)
    }

    @Test
    fun agreementButtonsReachTheirCallbacks() {
        val calls = mutableListOf<String>()
        val callback = object : AgreementCallback {
            override fun onAgree() { calls += "agree" }
            override fun onDisagree() { calls += "disagree" }
        }
        val agreed = AgreementDialog.show(activity, callback)
        // The address is stored after the dialog is shown, which proves the span reads it at tap
        // time.
        SpUtils.put("privacy_agreement", "http://127.0.0.1/privacy.html")
        val content = agreed.findViewById<TextView>(R.id.tv_agreement_content).text as Spanned
        val privacy = content.indexOf("隐私政策")
        // Exactly one span must cover the first character of the privacy title.
        content.getSpans(privacy, privacy, ClickableSpan::class.java).single().onClick(agreed.findViewById(R.id.tv_agreement_content))
        val web = shadowOf(activity).nextStartedActivity
        // The address travels in the url extra of the intent that starts WebActivity.
        assertEquals(WebActivity::class.java.name to "http://127.0.0.1/privacy.html", web.component!!.className to web.getStringExtra("url"))
        agreed.click(R.id.tv_agreement_agree)
        val refused = AgreementDialog.show(activity, callback)
        refused.click(R.id.tv_agreement_disagree)
        // Each button must call only its own callback, once, and close its dialog.
        assertEquals(listOf("agree", "disagree"), calls)
        assertFalse(agreed.isShowing || refused.isShowing)
    }

    @Test
    fun updateDialogShowsVersionAndBodyAndOpensTheUrl() {
        val dialog = UpdateDialog(activity, "2.1.0", "修复若干问题", "https://example.com/app.apk", false)
        dialog.show()
        assertTrue(dialog.text(R.id.tv_update_version).contains("2.1.0"))
        assertEquals("修复若干问题", dialog.text(R.id.tv_update_body))
        dialog.click(R.id.tv_update_ok)
        val intent = shadowOf(activity).nextStartedActivity
        // OK must start an ACTION_VIEW intent whose data is the given URL.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/app.apk", intent.dataString)
    }
}
