/*
 * Finds where images live: the folder saved pictures go to, and the file path behind a uri.
 */
package app.util.core

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.core.app.App
import java.io.File

object PathUtils {
    /** The folder pictures are kept under: the app's external pictures folder, else its files folder. */
    @JvmStatic
    fun getRootPath(): File {
        val context = App.getContext()
        // getExternalFilesDir gives null when external storage is unavailable, so the internal
        // files folder is the fallback.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
    }

    /** The file path behind [uri]: a file:// uri's path, or the DATA column of a content:// uri. */
    @JvmStatic
    fun getRealPath(context: Context, uri: Uri): String {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                // Only the first row is read, and a missing row or cursor falls through to the
                // uri's own path.
                if (it.moveToFirst()) return it.getString(0)
            }
        }
        // With no path part, the whole uri string is returned.
        return uri.path ?: uri.toString()
    }
}
