package com.prironix.yyuio.hhuif.ooird

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.module.lib.cartoon.dialog.ErrorDialog
import app.module.lib.cartoon.dialog.LoadingDialog
import app.module.lib.cartoon.dialog.SaveSuccessDialog
import app.util.core.PathUtils
import backend.BackendServer
import com.xd.powersave.justfun.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LPOTOTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = BackendServer.start(0)
        System.setProperty("app.api.base", server.url)
    }

    @After
    fun stopBackend() = server.stop()

    private fun waitUntil(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }

    /** Opens the screen on a 120x160 orange photo. */
    private fun open(): LPOTO {
        val photo = File(app.cacheDir, "photo.png")
        val bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, LPOTO::class.java).putExtra("imageUri", photo.path)
        return Robolectric.buildActivity(LPOTO::class.java, intent).setup().get()
    }

    private fun LPOTO.click(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
    }

    private fun LPOTO.selected() = listOf(
        R.id.view_select_0, R.id.view_select_1, R.id.view_select_2, R.id.view_select_3, R.id.view_select_4, R.id.view_select_5
    ).withIndex().filter { findViewById<View>(it.value).visibility == View.VISIBLE }.map { it.index }

    private fun LPOTO.shownPixel(): Int? =
        (findViewById<ImageView>(R.id.iv_picture).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun styleIsFetchedOnceShownAndSaved() {
        val screen = open()
        assertEquals(listOf(0), screen.selected())
        screen.click(R.id.rl_rmf)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is LoadingDialog)
        // jpcartoon_head turns the orange photo into flat tones.
        waitUntil { !loading.isShowing && screen.shownPixel() == Color.rgb(255, 93, 0) }
        assertEquals(listOf(1), screen.selected())
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)

        // The second time the cache answers: the backend is gone and no dialog opens.
        server.stop()
        screen.click(R.id.rl_yutu)
        waitUntil { screen.shownPixel() == Color.rgb(200, 120, 40) }
        screen.click(R.id.rl_rmf)
        waitUntil { screen.shownPixel() == Color.rgb(255, 93, 0) }
        assertFalse(loading.isShowing)
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)

        screen.click(R.id.tv_save)
        assertTrue(ShadowDialog.getLatestDialog() is SaveSuccessDialog)
        assertTrue(PathUtils.getRootPath().listFiles().orEmpty().any { it.name.endsWith(".png") && it.length() > 0 })
    }

    @Test
    fun failureShowsErrorDialogAndSaveOfUnfetchedStyleToasts() {
        server.stop()
        val screen = open()
        screen.click(R.id.rl_qtgmf)
        waitUntil { ShadowDialog.getLatestDialog() is ErrorDialog }
        assertFalse(ShadowDialog.getShownDialogs().first { it is LoadingDialog }.isShowing)
        screen.click(R.id.tv_save)
        assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast())
    }
}
