/*
 * The steps run in a fixed order. The API base property is set before the splash starts. The
 * battery broadcast is sticky, so receivers registered later still get it. MainActivity is built
 * from the very intent the splash started after 2 s.
 */
package run

import android.content.Intent
import android.graphics.Bitmap
import android.os.BatteryManager
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.core.app.App
import com.main.ui.MainActivity
import com.xd.powersave.justfun.R
import com.xd.powersave.justfun.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`), not a test: starts the backend
 * stand-in on 127.0.0.1, opens the launcher activity, accepts the agreement, lets the 2 s pass and
 * writes the main screen that is then showing to target/start-main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = BackendServer.start(0)
        System.setProperty("app.api.base", server.url)
        val app = RuntimeEnvironment.getApplication() as App
        // The device's battery: 80 %, not charging.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 320))
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java, launcher).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agreement_agree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The extra second lets posted work and the first layout finish, so the decor view has a
        // size and content to draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = main.window.decorView
        // At w360dp-h640dp and xhdpi (2 px per dp), the window is about 720 × 1280 px. The native
        // graphics mode is what makes draw write real pixels.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The path is relative to the working directory, which under Maven is the module folder
        // that holds target.
        File("target").mkdirs()
        File("target/start-main.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${next.component!!.className} showing; screenshot: target/start-main.png")
        server.stop()
    }
}
