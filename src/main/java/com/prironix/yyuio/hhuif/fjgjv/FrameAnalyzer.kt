package com.prironix.yyuio.hhuif.fjgjv

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

/**
 * A shared singleton. Frames arrive on cameraExecutor and only rotation is read.
 */
object FrameAnalyzer : ImageAnalysis.Analyzer {
    override fun analyze(imageProxy: ImageProxy) {
        val rotation = imageProxy.imageInfo.rotationDegrees
    }
}
