// Stand-in for CameraX's ImageAnalysis (androidx.camera.core, not served): while bound, the
// simulated camera (ProcessCameraProvider) hands each frame to the analyzer on its executor.
package androidx.camera.core

import android.util.Size
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

class ImageAnalysis private constructor(private val rotation: Int, private val resolution: Size) : UseCase() {

    interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        private var rotation = 0
        private var resolution = Size(640, 480)
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setTargetResolution(resolution: Size) = apply { this.resolution = resolution }
        fun build() = ImageAnalysis(rotation, resolution)
    }

    @Volatile
    private var target: Pair<Executor, Analyzer>? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        target = executor to analyzer
    }

    /** Called by the camera for every frame: rotation is the sensor's angle to the target rotation. */
    internal fun deliverFrame() {
        val lens = camera ?: return
        val (executor, analyzer) = target ?: return
        val display = rotation * 90
        val degrees = if (lens.lensFacing == CameraSelector.LENS_FACING_FRONT) {
            (lens.sensorOrientation + display) % 360
        } else {
            (lens.sensorOrientation - display + 360) % 360
        }
        try {
            executor.execute { analyzer.analyze(ImageProxy(resolution.width, resolution.height, ImageInfo(degrees))) }
        } catch (e: RejectedExecutionException) {
            // The analyzer's executor was shut down: the frame is dropped.
        }
    }
}
