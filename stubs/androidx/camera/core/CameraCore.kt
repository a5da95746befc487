// Stand-in for CameraX core (androidx.camera.core, not served): the camera is a device, so these
// classes drive a plain simulated camera. Holds AspectRatio, CameraSelector, UseCase, Preview,
// ImageProxy/ImageInfo and ImageCaptureException; ImageCapture and ImageAnalysis have their own files.
package androidx.camera.core

object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}

/** One lens of the simulated device: the front sensor is mounted at 270 degrees, the back at 90. */
class CameraSelector private constructor(internal val sensorOrientation: Int) {
    companion object {
        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector(270)

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(90)
    }
}

/** A use case is bound to one camera at a time by ProcessCameraProvider; null while unbound. */
abstract class UseCase {
    @Volatile
    var camera: CameraSelector? = null
        internal set
}

class Preview private constructor() : UseCase() {
    /** Receives the camera's output surface; PreviewView implements it. */
    fun interface SurfaceProvider {
        fun onSurfaceRequested(camera: CameraSelector)
    }

    class Builder {
        /**
         * Ignored here, unlike CameraX.
         */
        fun setTargetRotation(rotation: Int) = this
        fun setTargetResolution(size: android.util.Size) = this
        fun build() = Preview()
    }

    /** Connects the preview to [provider] when a camera is bound (call on the main thread). */
    fun setSurfaceProvider(provider: SurfaceProvider) {
        // A provider set before binding is dropped for good. CameraX instead keeps it and asks for
        // a surface once the preview is bound.
        camera?.let { provider.onSurfaceRequested(it) }
    }
}

class ImageInfo(val rotationDegrees: Int)

/** One analysis frame of the simulated camera; closing it hands its buffer back to the camera. */
class ImageProxy(val imageInfo: ImageInfo, private val onClose: () -> Unit) : AutoCloseable {
    override fun close() = onClose()
}

class ImageCaptureException(message: String?, cause: Throwable? = null) : Exception(message, cause)
