// Stand-in for CameraX's ImageAnalysis (androidx.camera.core, not served): while bound, the
// simulated camera (ProcessCameraProvider) hands each frame to the analyzer on its executor.
package androidx.camera.core

import android.util.Size
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

class ImageAnalysis private constructor() : UseCase() {

    interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        fun setTargetRotation(rotation: Int) = this
        fun setTargetResolution(resolution: Size) = this
        fun build() = ImageAnalysis()
    }

    @Volatile
    private var target: Pair<Executor, Analyzer>? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        target = executor to analyzer
    }

    /** Called by the camera for every frame, which comes at the lens's sensor orientation. */
    internal fun deliverFrame() {
        val lens = camera ?: return
        val (executor, analyzer) = target ?: return
        try {
            executor.execute { analyzer.analyze(ImageProxy(ImageInfo(lens.sensorOrientation))) }
        } catch (e: RejectedExecutionException) {
            // The analyzer's executor was shut down: the frame is dropped.
        }
    }
}
