package module.lib.compress

import java.io.File

/** The outcome of one ImageCompressor run, called on the compressor's thread. */
abstract class DownloadCallback {
    abstract fun onStart()
    abstract fun onError(e: Throwable)
    abstract fun onSuccess(file: File?)
}
