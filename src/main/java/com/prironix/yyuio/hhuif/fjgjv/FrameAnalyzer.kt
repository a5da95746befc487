package com.prironix.yyuio.hhuif.fjgjv

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

/**
 * A shared singleton. Frames arrive on cameraExecutor and only rotation is read; each frame is
 * closed so that the camera delivers the next one.
 */
object FrameAnalyzer : ImageAnalysis.Analyzer {
    override fun analyze(imageProxy: ImageProxy) {
        val rotation = imageProxy.imageInfo.rotationDegrees
        imageProxy.close()
    }
}
