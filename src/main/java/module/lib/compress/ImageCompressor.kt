/*
 * Each run decodes the file at path, writes a new time-stamped JPEG, then reports onStart followed
 * by onSuccess with the file, or onError with what was thrown.
 */
package module.lib.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/**
 * Re-encodes an image as a JPEG in the cache folder, off the main thread. The selected index is the
 * compression level: JPEG quality 100 - 10 * index (index 4 gives 60).
 */
class ImageCompressor private constructor(private val context: Context, private val path: String?) {
    private var selectedIndex = 0

    /**
     * The index is clamped, so 12 becomes 9, which gives quality 10. It is read when the queued
     * task runs, not when setRequest is called.
     */
    fun setSelectedIndex(index: Int) = apply { selectedIndex = index.coerceIn(0, 9) }

    fun setRequest(callback: DownloadCallback) {
        worker.execute {
            callback.onStart()
            try {
                // A file that cannot be decoded becomes an exception and goes to onError.
                val bitmap = BitmapFactory.decodeFile(path) ?: throw IllegalArgumentException("Not an image: $path")
                val file = File(context.cacheDir, "compress_" + System.currentTimeMillis() + ".jpg")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - 10 * selectedIndex, it) }
                callback.onSuccess(file)
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }

    companion object {
        /**
         * One thread is shared by all instances, so runs queue in order. Because it is a daemon
         * thread, it does not keep the process alive.
         */
        private val worker = Executors.newSingleThreadExecutor { Thread(it, "compress").apply { isDaemon = true } }

        @JvmStatic
        fun get(context: Context, path: String?) = ImageCompressor(context.applicationContext, path)
    }
}
