/*
 * Gets one photo for a feature, either from the camera through LPOTR or from the gallery, then
 * passes it to LPOTO and closes. Both paths come back through onActivityResult, which tells them
 * apart by request code: the camera result carries the image as an "imageUri" string extra, and
 * the gallery result as the intent's data uri. The "type" extra, 1 by default, is forwarded
 * unchanged to both LPOTR and LPOTO.
 */
package com.app.photo.ui.result

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.prironix.yyuio.hhuif.fjgjv.LPOTR
import com.prironix.yyuio.hhuif.ooird.LPOTO
import com.xd.powersave.justfun.R

/**
 * The photo step of a feature ("type"): a photo taken with LPOTR or picked from the gallery is
 * handed to LPOTO with that type. "isCameraToGallery" makes LPOTR also put the photo in the gallery.
 */
class ImageResultActivity : AppCompatActivity() {

    /**
     * onActivityResult reads any request code other than requestCamera as a gallery result.
     */
    private val requestCamera = 1
    private val requestGallery = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_result)
        findViewById<ImageView>(R.id.iv_image_result_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_image_result_camera).setOnClickListener {
            val camera = Intent(this, LPOTR::class.java)
                .putExtra("type", intent.getIntExtra("type", 1))
                .putExtra("isTake", intent.getBooleanExtra("isCameraToGallery", false))
            startActivityForResult(camera, requestCamera)
        }
        findViewById<TextView>(R.id.tv_image_result_gallery).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), requestGallery)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result with no intent, leaves this screen open.
        if (resultCode != RESULT_OK || data == null) return
        val image = if (requestCode == requestCamera) data.getStringExtra("imageUri") else data.data?.toString()
        // A result with no image also leaves the screen open.
        if (image.isNullOrEmpty()) return
        startActivity(
            Intent(this, LPOTO::class.java)
                .putExtra("imageUri", image)
                .putExtra("type", intent.getIntExtra("type", 1))
        )
        // Finishing here means going back from LPOTO skips this screen.
        finish()
    }
}
