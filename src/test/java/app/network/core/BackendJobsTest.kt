/*
 * Each test drives app code over HTTP against the BackendServer that BackendRule provides, then
 * checks both the results and the server's recorded state (feedback, cookies, codes). Answers
 * arrive on background threads, so LiveData checks go through waitFor, which pumps the main
 * looper. pointAtClosedPort turns later calls into failures for the failure-path tests.
 */
package app.network.core

import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.repository.core.account.AccountApi
import app.util.common.CookieHolder
import app.util.common.SpUtils
import backend.BackendRule
import backend.BackendServer
import com.app.main.MainViewModel
import com.client.model.ApiResult
import com.client.model.FeedbackRequest
import com.client.model.UpdateRequest
import com.client.ui.login.LoginViewModel
import com.data.bean.VersionInfo
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.main.ui.MainActivity
import com.xd.powersave.justfun.R
import com.xd.powersave.justfun.ui.splash.SplashActivityZs
import kotlinx.coroutines.runBlocking
import lib.config.user.UserInfoStore
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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

/** The jobs that talk to the backend, against its stand-in (stubs/backend) started here. */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {

    @get:Rule
    val backend = BackendRule()
    /**
     * This is read through the rule on each access, so it always refers to the current test's
     * server.
     */
    private val server get() = backend.server
    private val phone = "13800138000"


    /** Runs the main looper until done() holds (answers arrive on other threads). */
    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        // On timeout the loop simply ends without failing; the assertion that follows reports the
        // problem.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            // Posted LiveData updates and main-thread callbacks run only when the paused looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Sets app.api.base to the URL of a server that has already been stopped, so the calls that
     * follow have nothing to reach.
     */
    private fun pointAtClosedPort() = System.setProperty("app.api.base", BackendServer.start(0).apply { stop() }.url)

    @Test
    fun accountApiTurnsAnswersIntoResults() = runBlocking<Unit> {
        val api = AccountApi()
        assertEquals(ApiResult.Success(phone), api.getSMS(emptyMap(), phone, "login"))
        assertEquals("wrong verification code", (api.login(emptyMap(), phone, "12345") as ApiResult.Error).exception.message)
        // codeFor only has a code after the getSMS above, so these calls must stay in this order.
        assertEquals(phone, (api.login(emptyMap(), phone, server.codeFor(phone)!!) as ApiResult.Success).data.phone)
        assertEquals(ApiResult.Success("1"), api.feedback(FeedbackRequest(1, "drains fast", "a@b.c")))
        assertEquals("drains fast", server.feedback.single().content)
        // The client puts its own prefix directly before the server's message, with no separator.
        // A content of only a space counts as empty.
        assertEquals("Failed to get feedbackfeedback is empty", (api.feedback(FeedbackRequest(2, " ")) as ApiResult.Error).exception.message)
        pointAtClosedPort()
        // A failed connection must come back as ApiResult.Error rather than as a thrown exception.
        assertTrue(api.getUpdateStatu(UpdateRequest()) is ApiResult.Error)
    }

    @Test
    fun loginViewModelSendsTheCodeAndSignsIn() {
        val model = LoginViewModel(AccountApi())
        model.getSMS(emptyMap(), phone, "login")
        waitFor { model.smsResult.value != null }
        assertEquals(phone, model.smsResult.value)
        model.login(emptyMap(), phone, "12345")
        // A wrong code publishes errorMessage while loginResult stays null.
        waitFor { model.errorMessage.value != null }
        assertEquals("wrong verification code", model.errorMessage.value)
        model.login(emptyMap(), phone, server.codeFor(phone)!!)
        waitFor { model.loginResult.value != null }
        assertEquals(phone, model.loginResult.value!!.phone)
    }

    @Test
    fun mainViewModelPublishesTheVersionConfigOrStatusZero() {
        val model = MainViewModel(AccountApi())
        val request = UpdateRequest().apply { configKey = "version_message_info" }
        model.getMainUpdate(request)
        waitFor { model.mainUpdateLiveData.value != null }
        // The server has no version info yet, so the model publishes status 0.
        assertEquals(0, model.mainUpdateLiveData.value!!.status)
        server.versionInfo = VersionInfo().apply { versionId = "2.0.0" }
        model.getMainUpdate(request)
        // The LiveData is already non-null from the first call, so the wait is for status 1
        // specifically.
        waitFor { model.mainUpdateLiveData.value!!.status == 1 }
        assertTrue(model.mainUpdateLiveData.value!!.configValue!!.contains("2.0.0"))
    }

    @Test
    fun splashReplacesTheTokenAndStoresTheFetchedAgreementLinks() {
        // Consent is stored before the splash starts, so the test expects the splash to go on to
        // its network work.
        UserInfoStore.setAgreed(true)
        SpUtils.put("login_token", "stale")
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        // The token and the addresses arrive separately, so the wait requires both.
        waitFor { SpUtils.getString("login_token") != "stale" && SpUtils.contains("detailed_list_agreement") }
        assertNotEquals("stale", SpUtils.getString("login_token"))
        // Each key must hold its own agreement page under the running server's URL.
        assertEquals(server.url + "agreements/1.html", SpUtils.getString("privacy_agreement"))
        assertEquals(server.url + "agreements/2.html", SpUtils.getString("user_agreement"))
        assertEquals(server.url + "agreements/7.html", SpUtils.getString("sdk_list_agreement"))
        assertEquals(server.url + "agreements/8.html", SpUtils.getString("detailed_list_agreement"))
    }

    @Test
    fun splashKeepsTheTokenWhenTheCallFailsAndBaiduGetsFixedLinks() {
        pointAtClosedPort()
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_META_DATA)
        // This rewrites the CHANNEL meta-data that ChannelUtils reads, and reinstalling the
        // package makes the package manager return it.
        info.applicationInfo!!.metaData.putString("CHANNEL", "baidu")
        shadowOf(app.packageManager).installPackage(info)
        UserInfoStore.setAgreed(true)
        SpUtils.put("login_token", "stale")
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        // There is no change to wait for, so this just pumps the looper for one second to let the
        // failing calls finish.
        waitFor(1000) { false }
        assertEquals("stale", SpUtils.getString("login_token"))
        // With the call failing, the addresses must still be set, to fixed pages rather than
        // fetched ones.
        assertTrue(SpUtils.getString("privacy_agreement")!!.startsWith("https://h5.agreements.example/"))
        assertTrue(SpUtils.contains("detailed_list_agreement"))
    }

    private fun openHomeServing(version: String) {
        server.versionInfo = VersionInfo().apply { versionId = version; versionBody = "faster" }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Takes MainViewModel from the ViewModelStore of the fragment in fl_main_content and waits
        // for its update answer.
        val model = ViewModelProvider(main.supportFragmentManager.findFragmentById(R.id.fl_main_content)!!).get(MainViewModel::class.java)
        waitFor { model.mainUpdateLiveData.value != null }
        assertEquals(1, model.mainUpdateLiveData.value!!.status)
    }

    @Test
    fun homeShowsTheUpdateDialogOnlyForANewerVersion() {
        openHomeServing("1.0.0")
        // Serving version 1.0.0 must show no dialog, while 1.0.1 must show one naming that
        // version.
        assertNull(ShadowDialog.getLatestDialog())
        openHomeServing("1.0.1")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_update_version).text.contains("1.0.1"))
    }

    @Test
    fun cookieHolderSendsTheServerCookieBackAndKeepsItInANewJar() = runBlocking<Unit> {
        ApiClient(2).create().getAgreementList()
        // The first request stores the server's sid cookie in CookieHolder's jar.
        val sid = CookieHolder.cookieJar.loadForRequest(server.url.toHttpUrl()).single { it.name == "sid" }.value
        ApiClient(2).create().getAgreementList()
        // The second request must send that cookie back unchanged.
        assertEquals("sid=$sid", server.lastCookie)
        val jar = PersistentCookieJar(SetCookieCache(), CookieHolder.cookiePersistor)
        // A fresh jar over the same persistor still finds the cookie, so it was persisted beyond
        // the in-memory cache.
        assertEquals(sid, jar.loadForRequest(server.url.toHttpUrl()).single { it.name == "sid" }.value)
    }
}
