/*
 * Gives each test a live backend: the rule starts a server before the test, publishes its url as a
 * system property, and stops it and clears the property afterwards. waitUntil keeps pumping the
 * main looper so answers from other threads can land.
 */
package backend

import android.os.Looper
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in for each test and points the app's "app.api.base" setting at it. */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(0)
        System.setProperty("app.api.base", server.url)
    }

    override fun after() {
        server.stop()
        System.clearProperty("app.api.base")
    }
}

/** Runs the main looper until done() holds, while the backend and worker threads answer; fails after 10 s. */
fun waitUntil(done: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    fail("timed out")
}
