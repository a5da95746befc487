/*
 * Used together to set a photo upright: rotateBitmap(bitmap, readDegree(path)) turns it by its
 * EXIF orientation.
 */
package app.util.core

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

object ImageUtils {
    /** The clockwise rotation stored in the image's EXIF orientation, 0 when there is none. */
    @JvmStatic
    fun readDegree(path: String): Int = try {
        ExifInterface(path).rotationDegrees
    } catch (e: IOException) {
        0
    }

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // Returns a new bitmap; a 90 or 270 degree turn swaps width and height, and filtering
        // smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
