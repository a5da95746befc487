/*
 * Runs the LPOTO style screen against the per-test backend under native graphics. It starts on a
 * solid orange photo, and tests read the centre pixel of the shown image after each style click.
 * That shows whether a style came from the backend, from a cached file or not at all. A test
 * ContentProvider registered under the media authority captures the row that saving inserts.
 * Stopping the server mid-test shows which answers come from the cache and which fail.
 */
package com.prironix.yyuio.hhuif.ooird

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import app.module.lib.cartoon.dialog.ErrorDialog
import app.module.lib.cartoon.dialog.LoadingDialog
import app.module.lib.cartoon.dialog.SaveSuccessDialog
import backend.BackendRule
import backend.waitUntil
import com.xd.powersave.justfun.R
import org.junit.Assert.*
import org.junit.Rule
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
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /** The system gallery is a device service: this one keeps the rows it is given. */
    class Gallery : ContentProvider() {
        /**
         * Rows are kept in insertion order, for the test to read back.
         */
        val rows = mutableListOf<ContentValues>()
        override fun onCreate() = true
        /**
         * Records the values and returns the same uri; null values would throw on !!.
         */
        override fun insert(uri: Uri, values: ContentValues?) = uri.also { rows.add(values!!) }
        /**
         * Queries find nothing; delete and update change no rows.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }


    /** Opens the screen on an orange photo. */
    private fun open(): LPOTO {
        val photo = File(app.cacheDir, "photo.png")
        // A solid rgb(200, 120, 40) image, written as PNG so every pixel reads back exactly.
        val bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Robolectric.buildActivity(LPOTO::class.java, Intent(app, LPOTO::class.java).putExtra("imageUri", photo.path)).setup().get()
    }

    private fun LPOTO.click(id: Int) {
        // A second of looper time before each click lets pending work finish and puts the click
        // past any click interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
    }

    /**
     * A style counts as picked when its selection marker is visible.
     */
    private fun LPOTO.marked(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun LPOTO.shownPixel(): Int? =
        (findViewById<ImageView>(R.id.iv_picture).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun styleIsFetchedOnceShownAndSaved() {
        val screen = open()
        assertTrue(screen.marked(R.id.view_select_0) && !screen.marked(R.id.view_select_1))
        screen.click(R.id.rl_rmf)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is LoadingDialog)
        // jpcartoon_head turns the orange photo into flat tones.
        waitUntil { !loading.isShowing && screen.shownPixel() == Color.rgb(255, 93, 0) }
        // After the fetch, the marker has moved from the first style to this one.
        assertTrue(screen.marked(R.id.view_select_1) && !screen.marked(R.id.view_select_0))
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)

        // The second time the cache answers: the backend is gone.
        server.stop()
        screen.click(R.id.rl_yutu)
        // With the backend gone, this style shows the original orange.
        waitUntil { screen.shownPixel() == Color.rgb(200, 120, 40) }
        screen.click(R.id.rl_rmf)
        // Picking the fetched style again still shows its colours, served without the server.
        waitUntil { screen.shownPixel() == Color.rgb(255, 93, 0) }

        // Registers the capturing provider under the media authority before saving.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        screen.click(R.id.tv_save)
        assertTrue(ShadowDialog.getLatestDialog() is SaveSuccessDialog)
        // The inserted row's DATA path points at the saved file, whose pixel matches the styled
        // image.
        val saved = File(gallery.rows.single().getAsString(MediaStore.Images.Media.DATA))
        assertEquals(Color.rgb(255, 93, 0), BitmapFactory.decodeFile(saved.path).getPixel(5, 5))
    }

    @Test
    fun styleAnsweredAfterAnotherIsPickedIsNotTakenForIt() {
        val screen = open()
        screen.click(R.id.rl_rmf)
        // Polls for up to 400 × 25 ms for a cache file named after the style before going on.
        repeat(400) { if (app.cacheDir.list()!!.none { it.startsWith("cartoon_jpcartoon_head_") }) Thread.sleep(25) }
        server.stop()
        // Clicked directly, without idling, while the first answer may still be arriving.
        screen.findViewById<View>(R.id.rl_qtrmf).performClick()
        // This style can't be fetched with the server stopped, so the error dialog appears.
        waitUntil { ShadowDialog.getLatestDialog() is ErrorDialog }
        screen.click(R.id.tv_save)
        // Saving still fails, so the earlier style's result isn't used for the one now picked.
        assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failureShowsErrorDialogAndSaveOfUnfetchedStyleToasts() {
        server.stop()
        val screen = open()
        screen.click(R.id.rl_qtgmf)
        waitUntil { ShadowDialog.getLatestDialog() is ErrorDialog }
        // The loading dialog was dismissed when the fetch failed.
        assertFalse(ShadowDialog.getShownDialogs().first { it is LoadingDialog }.isShowing)
        screen.click(R.id.tv_save)
        assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast())
    }
}
