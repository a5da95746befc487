/*
 * Exercises the LPOTR capture screen under native graphics, so saved bitmaps have real pixels to
 * sample. Tests grant or deny the two storage permissions, press the shutter and read the image
 * returned in the result intent. Denial paths are driven by feeding the screen's own permission
 * request back through onRequestPermissionsResult, after setting the rationale flag. Other tests
 * check the flash icon, closing through an EventBus message, and frame analysis on a swapped-in
 * executor.
 */
package com.prironix.yyuio.hhuif.fjgjv

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.ImageCapture
import app.util.common.SpUtils
import app.util.core.ImageUtils
import com.xd.powersave.justfun.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import backend.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LPOTRTest {
    private val app = RuntimeEnvironment.getApplication()
    // The order here must match the two results passed back in requestAnswered.
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val storageText = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
    private val guideText = "该功能需要获取相机权限才可正常使用"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Idling after setup runs the camera work the screen posted while starting.
    private fun open(): LPOTR = Robolectric.buildActivity(LPOTR::class.java).setup().get().also { idle() }

    private fun LPOTR.click(id: Int) = findViewById<View>(id).performClick()

    // Reads the message of the dialog shown most recently.
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.permission_before_content).text.toString()

    // Presses the confirm button of that dialog.
    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.permission_before_setting).performClick()

    /** Waits for the screen to close with its result; returns a pixel near the saved image's left edge, turned upright. */
    private fun result(activity: LPOTR): Int {
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val path = shadowOf(activity).resultIntent.getStringExtra("imageUri")!!
        // The bitmap is turned by its stored rotation before sampling, so (10, 10) sits near the
        // left edge of the upright picture. That lets a mirrored shot be told apart from a plain
        // one.
        return ImageUtils.rotateBitmap(BitmapFactory.decodeFile(path), ImageUtils.readDegree(path)).getPixel(10, 10)
    }

    /** Without storage the shutter shows the storage dialog, whose confirm asks the platform: answered with [result]. */
    private fun requestAnswered(result: Int, rationale: Boolean = false): LPOTR {
        val activity = open()
        activity.click(R.id.iv_take_picture)
        assertEquals(storageText, dialogText())
        confirmDialog()
        idle()
        // Holds the request code and permissions the screen asked for, to be answered below.
        val request = shadowOf(activity).lastRequestedPermission
        // The rationale flag chooses between the retry guidance and the settings guidance after a
        // denial.
        storage.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, rationale) }
        // Granting only on a granted answer keeps later permission checks consistent with it.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*storage)
        // One result per permission, in the order of storage.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result, result))
        idle()
        return activity
    }

    @Test
    fun shutterCapturesFileWithMirrorRuleOfTheLensAndReturnsIt() {
        shadowOf(app).grantPermissions(*storage)
        // Defaults: the front lens saves mirrored and the front-lens flip, after the stored
        // rotation, restores the scene.
        assertEquals(ImageCapture.SCENE_LEFT, result(open().apply { click(R.id.iv_take_picture) }))
        SpUtils.put("camera_mirror", true)
        // With the mirror setting on, the front lens returns the other side.
        assertEquals(ImageCapture.SCENE_RIGHT, result(open().apply { click(R.id.iv_take_picture) }))
        val back = open().apply { click(R.id.tv_switch_camera) }
        idle()
        // After switching to the back lens the result is SCENE_LEFT again, even though the mirror
        // setting is still on.
        assertEquals(ImageCapture.SCENE_LEFT, result(back.apply { click(R.id.iv_take_picture) }))
    }

    @Test
    fun shutterBeforeTheCameraIsReadyIsIgnored() {
        shadowOf(app).grantPermissions(*storage)
        val controller = Robolectric.buildActivity(LPOTR::class.java).create()
        // After create() alone the camera isn't bound yet, so the shutter does nothing and the
        // screen stays open.
        controller.get().click(R.id.iv_take_picture)
        assertFalse(controller.get().isFinishing)
        controller.start().resume().visible()
        // After the full lifecycle and a second of looper time, the same shutter captures and
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        result(controller.get().apply { click(R.id.iv_take_picture) })
    }

    @Test
    fun grantedRequestCaptures() {
        result(requestAnswered(PackageManager.PERMISSION_GRANTED))
    }

    @Test
    fun deniedWithRationaleShowsGuidanceThatRetries() {
        requestAnswered(PackageManager.PERMISSION_DENIED, rationale = true)
        assertEquals(guideText, dialogText())
        confirmDialog()
        // Confirming the guidance brings the storage dialog back for another try.
        assertEquals(storageText, dialogText())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun deniedForGoodShowsGuidanceThatOpensAppSettings() {
        val activity = requestAnswered(PackageManager.PERMISSION_DENIED)
        assertEquals(guideText, dialogText())
        confirmDialog()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // With no rationale, confirming opens the system details page for this app's package.
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test
    fun flashButtonTogglesIconAndEvent111Closes() {
        val activity = open()
        val light = activity.findViewById<ImageView>(R.id.iv_light)
        assertEquals(2131492903, shadowOf(light.drawable).createdFromResId)
        light.performClick()
        assertEquals(2131492904, shadowOf(light.drawable).createdFromResId)
        // Posting the string "111" on the default bus closes the screen.
        EventBus.getDefault().post("111")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun frameAnalyzerReceivesFramesOnTheCameraExecutor() {
        val controller = Robolectric.buildActivity(LPOTR::class.java).create()
        val frames = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
        // Reflection swaps the private cameraExecutor for a countable pool; the original is shut
        // down first.
        val field = LPOTR::class.java.getDeclaredField("cameraExecutor").apply { isAccessible = true }
        (field.get(controller.get()) as ExecutorService).shutdown()
        field.set(controller.get(), frames)
        // The swap sits between create() and start(), so the pool is in place before the screen
        // starts.
        controller.start().resume().visible()
        // Three completed tasks show frames being analysed on the replacement executor.
        waitUntil { frames.completedTaskCount >= 3 }
    }
}
