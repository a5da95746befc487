/*
 * Converts between bitmaps, files, paths and uris for picked and generated images. save writes a
 * bitmap out, toUri and uriToPath move between strings and uris, and the toBitmap overloads decode
 * images.
 */
package app.common.lib

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.util.core.PathUtils
import com.core.app.App
import java.io.File
import java.io.FileOutputStream

object ImageSaver {
    /** Writes [bitmap] as a PNG under PathUtils.getRootPath() and returns the file's path. */
    @JvmStatic
    fun save(bitmap: Bitmap, context: Context): String {
        val dir = PathUtils.getRootPath()
        // mkdirs also creates any missing parent folders.
        if (!dir.exists()) dir.mkdirs()
        // The millisecond timestamp gives each save a distinct name, so successive saves do not
        // overwrite one another.
        val file = File(dir, "cartoon_" + System.currentTimeMillis() + ".png")
        // PNG ignores the quality value; use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /** Decodes the image behind [uri] (file:// or content://); throws when it cannot be read. */
    @JvmStatic
    fun toBitmap(uri: Uri?): Bitmap {
        val stream = App.getContext().contentResolver.openInputStream(requireNotNull(uri) { "No image" })
        // use closes the stream; decodeStream returns null for data that is not an image, and that
        // null becomes the exception.
        return stream.use { BitmapFactory.decodeStream(it) } ?: throw IllegalArgumentException("Not an image: $uri")
    }

    @JvmStatic
    fun toBitmap(file: File?): Bitmap? = file?.let { BitmapFactory.decodeFile(it.path) }

    /** A path or a uri string as a Uri (a plain path becomes file://). */
    @JvmStatic
    fun toUri(path: String?): Uri? = when {
        path.isNullOrEmpty() -> null
        path.startsWith("/") -> Uri.fromFile(File(path))
        else -> Uri.parse(path)
    }

    /** The file path behind a uri string or a plain path. */
    @JvmStatic
    fun uriToPath(uri: String?): String? {
        val parsed = toUri(uri) ?: return null
        // Only content uris need the resolver lookup; every other uri gives its own path part.
        return if (parsed.scheme == ContentResolver.SCHEME_CONTENT) PathUtils.getRealPath(App.getContext(), parsed) else parsed.path
    }
}
