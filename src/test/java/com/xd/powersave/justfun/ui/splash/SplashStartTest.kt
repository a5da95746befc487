/*
 * Robolectric tests of the first start: the splash's agreement dialog is answered by clicking its
 * buttons, and then the stored consent and the next activity are checked. Agreeing must start
 * MainActivity, with FunctionDisplayFragment in its content area, exactly 2000 ms later.
 * Disagreeing must finish the splash and start nothing. UserInfoStore and MobclickAgent.events
 * hold state that the tests set and read.
 */
package com.xd.powersave.justfun.ui.splash

import android.os.Looper
import android.view.View
import backend.BackendRule
import com.app.main.ui.FunctionDisplayFragment
import com.core.app.App
import com.lorvono.ui.result.DeepCleanActivity
import com.main.ui.MainActivity
import com.umeng.analytics.MobclickAgent
import com.xd.powersave.justfun.R
import lib.config.user.UserInfoStore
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
import java.time.Duration

/** The start: launcher splash, the agreement, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    @get:Rule
    val backend = BackendRule()

    private fun launch(index: Int): SplashActivityZs {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Fails if the manifest's launcher entry stops naming SplashActivityZs, so the tests start
        // from the same screen the launcher opens.
        assertEquals(SplashActivityZs::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivityZs::class.java, intent.putExtra("index", index)).setup().get()
    }

    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun agreeingStoresConsentAndOpensTheMainScreenAfterTwoSeconds() {
        val splash = launch(1)
        click(R.id.tv_agreement_agree)
        assertTrue(UserInfoStore.isAgreed())
        // Idling 1900 ms and then 100 ms pins the delay. Nothing may start before 2000 ms, and the
        // main screen must have started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fl_main_content) is FunctionDisplayFragment)
    }

    @Test
    fun disagreeingClosesTheSplash() {
        val splash = launch(0)
        click(R.id.tv_agreement_disagree)
        assertFalse(UserInfoStore.isAgreed())
        assertTrue(splash.isFinishing)
        // Three seconds covers the 2000 ms delay of the agree path, so any start still pending
        // would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aLaterStartWithConsentStoredStartsTheSdks() {
        UserInfoStore.setAgreed(true)
        (RuntimeEnvironment.getApplication() as App).onCreate()
        // Events logged during onCreate are dropped, leaving only those from the DeepCleanActivity
        // start.
        MobclickAgent.events.clear()
        Robolectric.buildActivity(DeepCleanActivity::class.java).setup()
        assertEquals(listOf("yjsdw_deepclear"), MobclickAgent.events)
    }
}
