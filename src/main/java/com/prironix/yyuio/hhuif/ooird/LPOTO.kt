/*
 * An activity that shows a picked image beside up to five cartoon-styled versions of it and saves
 * whichever one is selected. selectedIndex is the shared state: 0 means the source image from the
 * "imageUri" extra, and 1 to 5 each map to a style string and to one cached bitmap field. Tapping
 * a row sets the index and calls refreshPreview. It shows the cached bitmap, or, when that slot is
 * null, compresses the source with ImageCompressor, sends the result to CartoonApi and stores the
 * returned file in the slot through showImage. The save button writes the selected image through
 * ImageSaver and then opens a SaveSuccessDialog.
 */
package com.prironix.yyuio.hhuif.ooird

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.common.ViewUtils
import app.common.lib.FileLoader
import app.common.lib.ImageSaver
import app.util.common.StatusBarUtils
import app.util.common.ToastUtils
import app.module.lib.cartoon.CartoonApi
import app.module.lib.cartoon.CartoonCallback
import app.module.lib.cartoon.dialog.ErrorDialog
import app.module.lib.cartoon.dialog.LoadingDialog
import app.module.lib.cartoon.dialog.SaveSuccessDialog
import com.bumptech.glide.Glide
import com.power.app.base.BaseActivity
import com.xd.powersave.justfun.R
import module.lib.compress.DownloadCallback
import module.lib.compress.ImageCompressor
import java.io.File

class LPOTO : BaseActivity() {
    /**
     * Set from the "type" intent extra in initView, defaulting to 1; outside code can read it, but
     * only this class writes it.
     */
    var type: Int = 1
        private set
    /**
     * Source image as a string. Index 0 shows and saves it directly, and each download converts it
     * to a file path before compression.
     */
    private var imageUri: String? = null
    private var progressDialog: LoadingDialog? = null
    private var saveDialog: SaveSuccessDialog? = null
    /**
     * Expected range 0 to 5, written only by setSelectedIndex and initView. Any other value
     * matches no branch in showImage, saveAndShareBitmap or refreshPreview, and it hides all six
     * selection markers.
     */
    private var selectedIndex = 0
    /**
     * Slots 1 to 5 cache the cartoon result for the style of the same number. A null slot makes
     * refreshPreview start a download; a filled slot is reused and nothing here clears it, so a
     * filled style is not requested again while the activity lives.
     */
    private var bitmap1: Bitmap? = null
    private var bitmap2: Bitmap? = null
    private var bitmap3: Bitmap? = null
    private var bitmap4: Bitmap? = null
    private var bitmap5: Bitmap? = null

    /**
     * Shows only the marker whose number equals selectedIndex. For example, index 3 leaves
     * view_select_3 visible and the other five gone.
     */
    fun updateSelectionViews() {
        findViewById<View>(R.id.view_select_0).visibility =
            if (selectedIndex == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_1).visibility =
            if (selectedIndex == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_2).visibility =
            if (selectedIndex == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_3).visibility =
            if (selectedIndex == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_4).visibility =
            if (selectedIndex == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_5).visibility =
            if (selectedIndex == 5) View.VISIBLE else View.GONE
    }

    /**
     * A null bitmap, meaning a style not yet downloaded or whose download failed, only produces a
     * toast. Otherwise the file path from ImageSaver is registered with MediaStore as PNG and the
     * media scanner is asked to scan it. Any exception along the way gives a failure toast and no
     * dialog.
     */
    fun saveBitmapToGallery(bitmap: Bitmap?) {
        try {
            if (bitmap == null) {
                ToastUtils.showToast("图像合成失败，请重新合成")
                return
            }
            val path = ImageSaver.save(bitmap, this)
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DATA, path)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            }
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
            showSaveDialog()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showToast("保存失败")
        }
    }

    /**
     * Created on first use and reused for later saves.
     */
    fun showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = SaveSuccessDialog(this)
        }

        saveDialog!!.show()
    }

    /**
     * false shows an ErrorDialog before closing the loading dialog, while true only closes it.
     * Either way a showing progressDialog is dismissed, so every end of a download calls this
     * exactly once.
     */
    private fun closeLoading(succeeded: Boolean) {
        if (!succeeded) {
            ErrorDialog(this).show()
        }
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    fun showLoadingDialog() {
        // One LoadingDialog is kept and reshown, so closeLoading always dismisses the same
        // instance.
        if (progressDialog == null) {
            val progressDialog = LoadingDialog(this)
            this.progressDialog = progressDialog
            progressDialog.show()
        } else {
            progressDialog!!.show()
        }
    }

    /**
     * Index 0 decodes the source image and saves it with a scanner broadcast but without the
     * MediaStore insert. Indices 1 to 5 pass their cached slot on, so saving a style whose slot is
     * still null ends in saveBitmapToGallery's toast.
     */
    private fun saveAndShareBitmap() {
        when (selectedIndex) {
            0 -> {
                val src = ImageSaver.toBitmap(ImageSaver.toUri(imageUri))
                val path = ImageSaver.save(src, this)
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$path")
                    )
                )
                showSaveDialog()
            }

            1 -> saveBitmapToGallery(bitmap1)
            2 -> saveBitmapToGallery(bitmap2)
            3 -> saveBitmapToGallery(bitmap3)
            4 -> saveBitmapToGallery(bitmap4)
            5 -> saveBitmapToGallery(bitmap5)
        }
    }

    fun downloadCartoonImage() {
        // The loading dialog opens before the style check, so the empty-style return below still
        // closes it through closeLoading.
        showLoadingDialog()

        val style = when (selectedIndex) {
            1 -> "jpcartoon_head"
            2 -> "jpcartoon"
            3 -> "hkcartoon"
            4 -> "classic_cartoon"
            5 -> "tccartoon"
            else -> ""
        }

        if (style.isEmpty()) {
            closeLoading(false)
            return
        }
        // Prepare the source image first, then request the selected cartoon style for it
        val index = selectedIndex
        ImageCompressor.get(this, ImageSaver.uriToPath(imageUri))
            .setSelectedIndex(4)
            .setRequest(object : DownloadCallback() {
                override fun onStart() {
                }

                // UI work is wrapped in runOnUiThread so it runs on the main thread, whichever
                // thread delivers the callback.
                override fun onError(e: Throwable) {

                    runOnUiThread { closeLoading(false) }
                }

                // The compressed file's path goes through ImageSaver.toUri and FileLoader.toPath
                // before CartoonApi gets it. A null file passes a null path into that chain.
                override fun onSuccess(file: File?) {
                    CartoonApi()
                        .request(
                            1,
                            FileLoader.toPath(ImageSaver.toUri(file?.absolutePath)),
                            "",
                            style,
                            -1,
                            "",
                            object : CartoonCallback() {
                                // showImage writes the slot of selectedIndex, so a result that
                                // arrives after another style was picked is dropped, not cached
                                // under that style.
                                override fun onSuccess(path: String?) {
                                    runOnUiThread {
                                        closeLoading(true)
                                        if (index == selectedIndex) showImage(path)
                                    }
                                }

                                // The slot stays null on failure, so tapping the same style again
                                // starts a fresh request.
                                override fun error() {
                                    runOnUiThread {
                                        closeLoading(false)
                                    }
                                }

                            })
                }

            })

    }

    /**
     * Decodes the returned file into the slot of the current selection and puts it in the main
     * picture. Index 0 and out-of-range values do nothing. Because the caller checks the snapshot
     * first, the slot written always belongs to the style that was requested.
     */
    private fun showImage(path: String?) {
        when (selectedIndex) {
            1 -> {
                bitmap1 = ImageSaver.toBitmap(FileLoader.toFile(path))
                Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.iv_picture))
            }

            2 -> {
                bitmap2 = ImageSaver.toBitmap(FileLoader.toFile(path))
                Glide.with(this).load(bitmap2).into(findViewById<ImageView>(R.id.iv_picture))
            }

            3 -> {
                bitmap3 = ImageSaver.toBitmap(FileLoader.toFile(path))
                Glide.with(this).load(bitmap3).into(findViewById<ImageView>(R.id.iv_picture))
            }

            4 -> {
                bitmap4 = ImageSaver.toBitmap(FileLoader.toFile(path))
                Glide.with(this).load(bitmap4).into(findViewById<ImageView>(R.id.iv_picture))
            }

            5 -> {
                bitmap5 = ImageSaver.toBitmap(FileLoader.toFile(path))
                Glide.with(this).load(bitmap5).into(findViewById<ImageView>(R.id.iv_picture))
            }
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * Clears the picture first, so during a download the preview stays blank until showImage fills
     * it. Example: the first tap on rl_qtrmf sets 2 and finds bitmap2 null, so it downloads
     * "jpcartoon"; a later tap finds bitmap2 set and loads it directly.
     */
    private fun refreshPreview() {
        clearPreviewImage()
        when (selectedIndex) {
            0 -> Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture))
            1 -> if (bitmap1 == null) downloadCartoonImage() else Glide.with(this).load(bitmap1)
                .into(findViewById<ImageView>(R.id.iv_picture))

            2 -> if (bitmap2 == null) downloadCartoonImage() else Glide.with(this).load(bitmap2)
                .into(findViewById<ImageView>(R.id.iv_picture))

            3 -> if (bitmap3 == null) downloadCartoonImage() else Glide.with(this).load(bitmap3)
                .into(findViewById<ImageView>(R.id.iv_picture))

            4 -> if (bitmap4 == null) downloadCartoonImage() else Glide.with(this).load(bitmap4)
                .into(findViewById<ImageView>(R.id.iv_picture))

            5 -> if (bitmap5 == null) downloadCartoonImage() else Glide.with(this).load(bitmap5)
                .into(findViewById<ImageView>(R.id.iv_picture))
        }
    }

    /**
     * Also refreshes the selection markers, so each row tap updates them through refreshPreview
     * before the picture changes.
     */
    fun clearPreviewImage() {
        updateSelectionViews()
        Glide.with(this).load("").into(findViewById<ImageView>(R.id.iv_picture))
    }

    /**
     * Reads the extras and shows the source both as the main picture and in iv_yuantu, which has a
     * placeholder. It then starts at index 0 and wires the close, save and six selection rows.
     */
    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtils.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl))
        StatusBarUtils.setLightMode(this, false)
        type = intent.getIntExtra("type", 1)
        imageUri = intent?.getStringExtra("imageUri")
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture))
        Glide.with(this).load(imageUri).placeholder(R.drawable.heisekuang).into(findViewById<ImageView>(R.id.iv_yuantu))

        // Index 0 needs no download, so the opening state is only the source image with its marker
        // shown.
        selectedIndex = 0
        updateSelectionViews()

        ViewUtils.bind(findViewById<TextView>(R.id.tv_save)) {
            saveAndShareBitmap()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }

        // Each of the six rows sets its own index and then refreshes. The row order here fixes
        // which style string downloadCartoonImage sends for each row.
        ViewUtils.bind(findViewById<RelativeLayout>(R.id.rl_yutu)) {
            setSelectedIndex(0)
            refreshPreview()
        }

        ViewUtils.bind(findViewById<RelativeLayout>(R.id.rl_rmf)) {
            setSelectedIndex(1)
            refreshPreview()
        }

        ViewUtils.bind(findViewById<RelativeLayout>(R.id.rl_qtrmf)) {
            setSelectedIndex(2)
            refreshPreview()
        }

        ViewUtils.bind(findViewById<RelativeLayout>(R.id.rl_qtgmf)) {
            setSelectedIndex(3)
            refreshPreview()
        }

        ViewUtils.bind(findViewById<RelativeLayout>(R.id.rl_fgmh)) {
            setSelectedIndex(4)
            refreshPreview()
        }

        ViewUtils.bind(findViewById<RelativeLayout>(R.id.rl_mengm)) {
            setSelectedIndex(5)
            refreshPreview()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gyil
    }

    override fun initData() {}
}
