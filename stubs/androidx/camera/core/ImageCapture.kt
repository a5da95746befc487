// Stand-in for CameraX's ImageCapture (androidx.camera.core, not served): the simulated camera
// "sees" a fixed two-colour scene (left half blue, right half orange) and takePicture writes it as
// a PNG file of the target resolution, mirrored when the metadata asks for it. Like a device's
// camera, it stores the pixels as the lens's sensor sees them, with the rotation that turns them
// upright in the file's EXIF orientation.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

/**
 * flashMode has no effect on the picture here, and targetRotation is never read. The EXIF rotation
 * is the lens's sensor orientation alone, whereas CameraX also takes the target rotation into
 * account.
 */
class ImageCapture private constructor(
    @Volatile var flashMode: Int,
    @Volatile var targetRotation: Int,
    private val resolution: Size
) : UseCase() {

    class Builder {
        private var flashMode = FLASH_MODE_OFF
        private var rotation = 0
        private var resolution = Size(1080, 1920)

        /** The simulated camera has a single quality. */
        fun setCaptureMode(captureMode: Int) = this
        fun setFlashMode(flashMode: Int) = apply { this.flashMode = flashMode }
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        /**
         * The file gets exactly this size. CameraX treats it as a hint and picks a supported size.
         */
        fun setTargetResolution(resolution: Size) = apply { this.resolution = resolution }
        fun build() = ImageCapture(flashMode, rotation, resolution)
    }

    class Metadata {
        var isReversedHorizontal = false
    }

    class OutputFileOptions private constructor(val file: File, val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()
            fun setMetadata(metadata: Metadata) = apply { this.metadata = metadata }
            fun build() = OutputFileOptions(file, metadata)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            val lens = camera
            if (lens == null) {
                callback.onError(ImageCaptureException("Not bound to a valid Camera"))
                return@execute
            }
            try {
                val bitmap = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val half = resolution.width / 2f
                val mirrored = options.metadata.isReversedHorizontal
                canvas.drawColor(if (mirrored) SCENE_RIGHT else SCENE_LEFT)
                canvas.clipRect(half, 0f, resolution.width.toFloat(), resolution.height.toFloat())
                canvas.drawColor(if (mirrored) SCENE_LEFT else SCENE_RIGHT)
                val degrees = lens.sensorOrientation
                val sensor = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(-degrees.toFloat()) }, false)
                FileOutputStream(options.file).use { sensor.compress(Bitmap.CompressFormat.PNG, 100, it) }
                ExifInterface(options.file).apply {
                    setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
                    rotate(degrees)
                    saveAttributes()
                }
                callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException("Cannot save capture result to specified location", e))
            }
        }
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0

        /** The two halves of the simulated scene, left and right as seen unmirrored. */
        val SCENE_LEFT = Color.rgb(30, 60, 200)
        val SCENE_RIGHT = Color.rgb(240, 140, 20)
    }
}
