// Stand-in for CameraX's PreviewView (androidx.camera.view, not served): a plain view that turns
// dark grey once a bound Preview connects its surface (the simulated camera draws no live image).
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceProvider = Preview.SurfaceProvider { setBackgroundColor(Color.DKGRAY) }
}
