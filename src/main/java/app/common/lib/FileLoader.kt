/*
 * Null-safe converters: a null uri or path gives null, and a uri becomes a path through
 * PathUtils.getRealPath.
 */
package app.common.lib

import android.net.Uri
import app.util.core.PathUtils
import com.core.app.App
import java.io.File

object FileLoader {
    @JvmStatic
    fun toPath(uri: Uri?): String? = uri?.let { PathUtils.getRealPath(App.getContext(), it) }

    @JvmStatic
    fun toFile(path: String?): File? = path?.let { File(it) }
}
