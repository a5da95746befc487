// Stand-in for CameraX's ImageAnalysis (androidx.camera.core, not served): while bound, the
// simulated camera (ProcessCameraProvider) hands each frame to the analyzer on its executor. As
// with CameraX's default back-pressure, no new frame comes until the analyzer closes the last one.
package androidx.camera.core

import android.util.Size
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

class ImageAnalysis private constructor() : UseCase() {

    interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        /**
         * Both setters are ignored here. CameraX uses them for the frame size and for
         * rotationDegrees.
         */
        fun setTargetRotation(rotation: Int) = this
        fun setTargetResolution(resolution: Size) = this
        fun build() = ImageAnalysis()
    }

    @Volatile
    private var target: Pair<Executor, Analyzer>? = null
    private val frameOpen = AtomicBoolean(false)

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        target = executor to analyzer
    }

    /** Called by the camera for every frame, which comes at the lens's sensor orientation. */
    internal fun deliverFrame() {
        val lens = camera ?: return
        val (executor, analyzer) = target ?: return
        if (!frameOpen.compareAndSet(false, true)) return
        try {
            executor.execute { analyzer.analyze(ImageProxy(ImageInfo(lens.sensorOrientation)) { frameOpen.set(false) }) }
        } catch (e: RejectedExecutionException) {
            // The analyzer's executor was shut down: the frame is dropped.
            frameOpen.set(false)
        }
    }
}
