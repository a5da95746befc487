/*
 * A Glide BitmapTransformation: transform centre-crops, draws the image through a shader into a
 * rounded rectangle, then repaints the chosen corners square. updateDiskCacheKey, equals and
 * hashCode all cover the radius and corner flags, so Glide caches instances with different
 * settings apart.
 */
package app.util.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops the image and rounds its corners by [radius] pixels. setCrop keeps the marked
 * corners square (true = not rounded).
 */
class RoundedCorners(context: Context, private val radius: Float) : BitmapTransformation() {
    /**
     * Order is leftTop, rightTop, leftBottom, rightBottom; all are false by default, so every
     * corner is rounded.
     */
    private var squareCorners = BooleanArray(4)

    fun setCrop(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        squareCorners = booleanArrayOf(leftTop, rightTop, leftBottom, rightBottom)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // Both bitmaps come from Glide's pool at the cropped size, in ARGB_8888 so the cut-away
        // corners can be transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        // Each square repaints a radius-sized corner with the same shader pixels; example: a 200
        // by 100 image with radius 20 and rightTop set fills x 180 to 200 and y 0 to 20.
        if (squareCorners[0]) canvas.drawRect(0f, 0f, radius, radius, paint)
        if (squareCorners[1]) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (squareCorners[2]) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (squareCorners[3]) canvas.drawRect(w - radius, h - radius, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Key text is the class name, the radius and the flags; radius 20 with no flags gives
        // RoundedCorners20.0false, false, false, false after the package.
        messageDigest.update("app.util.core.RoundedCorners$radius${squareCorners.joinToString()}".toByteArray())
    }

    override fun equals(other: Any?) =
        other is RoundedCorners && other.radius == radius && other.squareCorners.contentEquals(squareCorners)

    override fun hashCode() = radius.hashCode() * 31 + squareCorners.contentHashCode()
}
