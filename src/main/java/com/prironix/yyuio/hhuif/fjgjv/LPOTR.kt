/*
 * Runs a CameraX capture screen. Once the preview view is laid out, startCamera binds preview,
 * still capture and frame analysis to the activity lifecycle, using whichever lens cameraSelector
 * holds. A shutter tap first checks both storage permissions. takePhoto then writes a timestamped
 * PNG under rootPath on cameraExecutor. Its success callback moves to the UI thread, shows the
 * picture and hands it to processSavedImage, which may rewrite the file rotated and mirrored, may
 * register it with the media store, returns its path as the activity result and finishes.
 * cameraSelector, flashMode and imageCapture are shared by capture, post-processing and the toggle
 * buttons, and onDestroy releases what initView set up.
 */
package com.prironix.yyuio.hhuif.fjgjv

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.power.app.base.BaseActivity
import com.xd.powersave.justfun.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates
import app.permission.core.PermissionHelper
import app.ui.dialog.PermissionDialog
import app.ui.dialog.PermissionDialog as ModeDialog
import app.util.common.AdHelper
import app.util.common.SpUtils as SPUtils
import app.util.common.SpUtils as ConfigUtils
import app.util.core.AppSettingsLauncher
import app.util.core.ImageUtils
import app.util.core.PathUtils
import app.util.core.RoundedCorners
import app.util.common.ViewUtils

class LPOTR : BaseActivity() {
    /**
     * Single background thread created in initView. It runs the takePicture callbacks and the
     * analysis frames, and onDestroy shuts it down, so initView must run before any capture or
     * destroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Set in the capture callback. It falls back to a file Uri of the written file when CameraX
     * reports no Uri.
     */
    var savedUri: android.net.Uri? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var permissionDialog: PermissionDialog? = null
    /**
     * Read from the "isTake" extra in initView. When true, processSavedImage also inserts the
     * image into the media store and broadcasts a scan request before setting the result.
     */
    private var isTakeMode = false
    /**
     * Built in startCamera and rebuilt on every lens switch. It stays null until the provider
     * future completes.
     */
    private var imageCapture: ImageCapture? = null
    private var modeDialog: ModeDialog? = null
    private var preview: Preview? = null
    /**
     * Starts on the front lens. toggleCameraSelector flips it, and both takePhoto and
     * processSavedImage branch on its value.
     */
    private var cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    /**
     * Index 0 is write and index 1 is read. checkPermissionAndTakePhoto requires both, while
     * initView checks only index 1 before reading the gallery.
     */
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Stays -1 until the posted block in initView reads the preview's display. The display
     * listener ignores changes on any other display id.
     */
    private var displayId: Int = -1
    private val displayManagerLazy by lazy {
        getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
    /**
     * Refilled by queryGalleryImages, and its first entry becomes the gallery thumbnail.
     */
    private val galleryPaths = ArrayList<String>()
    /**
     * The observer runs on every assignment, including the explicit OFF in initView, so the icon
     * always matches. Any value other than ON shows the off icon.
     */
    private var flashMode by Delegates.observable(ImageCapture.FLASH_MODE_OFF) { _, _, new ->
        findViewById<ImageView>(R.id.iv_light).setImageResource(if (new != ImageCapture.FLASH_MODE_ON) R.mipmap.ic_flash_off else R.mipmap.ic_flash_on)
    }
    /**
     * Directory for captured photos: the root path plus the app name string. takePhoto creates it
     * when it is missing.
     */
    private val rootPath by lazy {
        PathUtils.getRootPath().path + "/" + resources.getString(com.umeng.umzid.R.string.app_name)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera
    }

    override fun onInitialized() {
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        displayManagerLazy.unregisterDisplayListener(displayListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives String events on the main thread. Only "111" acts, closing the activity unless it
     * is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        when (fromMsg) {
            "111" -> {
                if (!isFinishing) finish()
            }
        }
    }

    //拍照
    private fun takePhoto() {
        // Does nothing until startCamera has built the use case.
        val imageCapture = imageCapture ?: return
        val metadata = ImageCapture.Metadata()
        // The stored "camera_mirror" flag is inverted before use. It defaults to true for the back
        // lens and false for the front. With nothing stored, back captures get
        // isReversedHorizontal false and front captures get true.
        if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            metadata.isReversedHorizontal = !SPUtils.getInstance().getBoolean("camera_mirror", true)
        } else {
            metadata.isReversedHorizontal = !SPUtils.getInstance().getBoolean("camera_mirror", false)
        }

        if (!File(rootPath).exists()) File(rootPath).mkdirs()
        //创建文件
        val file = File(rootPath, System.currentTimeMillis().toString() + ".png")
        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()

        // Both callbacks run on cameraExecutor, so the success path hops to the UI thread before
        // touching views.
        imageCapture.takePicture(outputFileOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    // On failure nothing on screen changes and the preview stays visible.
                    Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
                    exception.printStackTrace()
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    savedUri = if (outputFileResults.savedUri == null) {
                        android.net.Uri.fromFile(file)
                    } else {
                        outputFileResults.savedUri
                    }
                    // processSavedImage runs on the main thread here, including any bitmap decode
                    // and rewrite, and it always ends by finishing the activity.
                    runOnUiThread {
                        findViewById<PreviewView>(R.id.previewView).visibility  = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_take_picture).visibility =  View.GONE
                        findViewById<ImageView>(R.id.iv_take_image_show).visibility =  View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_setting_take_camera).visibility = View.GONE
                        Glide.with(this@LPOTR).load(savedUri).into(findViewById<ImageView>(R.id.iv_take_image_show))
                        processSavedImage(savedUri!!)
                    }
                }
            })
    }

    //检查权限并拍照
    @SuppressLint("CheckResult")
    private fun checkPermissionAndTakePhoto() {
        // Without both grants, the explanation dialog is created once, reused, and gets a fresh
        // listener each time. Its confirm starts the runtime request.
        if (PermissionHelper(this).isGranted(permissions[0]) && PermissionHelper(this).isGranted(permissions[1])) {
            takePhoto()
        } else {
            val dialog = permissionDialog ?: PermissionDialog(this, 1).also { permissionDialog = it }
            dialog.listener = object : PermissionDialog.OnConfirmListener {
                override fun onConfirm() {
                    PermissionHelper(this@LPOTR).request(*permissions).subscribe { permission ->
                        when {
                            // Granted starts the capture. Rationale shows dialog type 1, which
                            // retries this check. Anything else shows type 2, which goes to
                            // AppSettingsLauncher.
                            permission.granted -> {
                                takePhoto()
                            }
                            permission.shouldShowRationale -> {
                                showChoiceDialog(1)
                            }
                            else -> {
                                showChoiceDialog(2)
                            }
                        }
                    }
                }
            }
            dialog.show()
        }
    }

    //相机启动
    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // The provider arrives asynchronously. The listener runs on the main executor, so the view
        // lookups inside it are allowed.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            try {
                // An interrupted or failed future shows a toast and leaves every use case unbound.
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this@LPOTR, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: java.util.concurrent.ExecutionException) {
                Toast.makeText(this@LPOTR, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            }
            val displayMetrics = DisplayMetrics()
            findViewById<PreviewView>(R.id.previewView).display.getRealMetrics(displayMetrics)
            val aspectRatio = calculateAspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels)
            val rotation = findViewById<PreviewView>(R.id.previewView).display.rotation

            val cameraProvider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")
            // Every use case targets 1080x1920 and the display rotation at bind time. Later
            // rotation changes reach only imageCapture, through displayListener.
            preview = Preview.Builder().setTargetRotation(rotation).setTargetResolution(android.util.Size(1080, 1920)).build()

            // Flash is taken from the current flashMode, so the user's choice survives the rebuild
            // on a lens switch.
            val builder = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).setFlashMode(flashMode).setTargetRotation(rotation).setTargetResolution(android.util.Size(1080, 1920))
            imageCapture = builder.build()

            val imageAnalysis = ImageAnalysis.Builder().setTargetResolution(android.util.Size(1080, 1920)).setTargetRotation(rotation).build()
            // The shared FrameAnalyzer runs on the same single thread that handles capture
            // callbacks, so analysis and saving are serialized.
            imageAnalysis.setAnalyzer(cameraExecutor, FrameAnalyzer)

            // Clearing earlier bindings lets toggleCameraSelector rebind with the other lens. A
            // bind failure is only logged, which leaves no camera running.
            cameraProvider.unbindAll()
            try {
                // A variable number of use-cases can be passed here - camera provides access to CameraControl & CameraInfo
                cameraProvider.bindToLifecycle(this, cameraSelector, preview!!, imageCapture!!, imageAnalysis)
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)
            } catch (exc: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    //对话框
    private fun showChoiceDialog(type: Int) {
        // The dialog is built once with constructor argument 2 and then reused. The type argument
        // only chooses what confirm does: 1 reruns the permission check, and anything else opens
        // the app settings.
        val dialog = modeDialog ?: ModeDialog(this, 2).also { modeDialog = it }
        dialog.listener = object : ModeDialog.OnConfirmListener {
            override fun onConfirm() {
                if (type == 1) {
                    checkPermissionAndTakePhoto()
                } else {
                    AppSettingsLauncher.launch(this@LPOTR)
                }
            }
        }
        dialog.show()
    }

    /**
     * Keeps the capture rotation in step with the screen. Only changes on the preview's own
     * display update the target rotation, and preview and analysis keep the rotation they were
     * bound with.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        override fun onDisplayChanged(displayId: Int) {
            val viewFinder = findViewById<PreviewView>(R.id.previewView)
            // The null check covers a lookup after the layout is gone. Events from other displays
            // are dropped.
            if (viewFinder != null && displayId == this@LPOTR.displayId) {
                Log.d("ComicCameraActivity", "Rotation changed: ${viewFinder.display.getRotation()}")
                imageCapture?.targetRotation = viewFinder.display.rotation
            }
        }
    }

    /**
     * Flips the lens and rebuilds all use cases through startCamera, which replaces imageCapture
     * with a new instance.
     */
    fun toggleCameraSelector() {
        if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        }
        startCamera()
    }

    //查询相册图片
    fun queryGalleryImages(context: Context): List<String>? {
        galleryPaths.clear()
        val imagePaths = ArrayList<String>()
        val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return null
        }
        while (cursor.moveToNext()) {
            //输出图片路径
            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // Takes the text after the last dot in the full path, lowercased. For example,
            // /x.y/a.b.JPG gives jpg.
            val extension = path.substring(path.lastIndexOf(".") + 1, path.length).toLowerCase()
            if (extension == "jpg" || extension == "png" || extension == "jpeg" || extension == "bmp") {
                if (File(path).exists()) imagePaths.add(path)
            }
        }
        cursor.close()
        for (imagePath in imagePaths.reversed()) {
            galleryPaths.add(imagePath)
        }
        return galleryPaths
    }

    //计算宽高比
    private fun calculateAspectRatio(width: Int, height: Int): Int {
        // Dividing the long side by the short one makes orientation irrelevant. 1080x2340 gives
        // about 2.17, which is 0.39 from 16:9 and 0.83 from 4:3, so the result is RATIO_16_9. A
        // tie goes to 4:3.
        val ratio = max(width, height).toDouble() / min(width, height)
        if (abs(ratio - 4.0 / 3.0) <= abs(ratio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    //将图片插入系统图库并通知系统更新图库
    private fun processSavedImage(imageUri: android.net.Uri) {
        // The Uri is resolved to a filesystem path. Every later read, rewrite, media store entry
        // and the result extra use that path.
        val imgPath = PathUtils.getRealPath(this, imageUri)
        // Three branches, chosen by the uppercased manufacturer string on API 29 and above: two
        // leave the file as saved, and the third rotates and mirrors only back-lens photos. On any
        // other device, only front-lens photos are rotated and mirrored.
        if (Build.MANUFACTURER.toUpperCase() == "OPPO" && Build.VERSION.SDK_INT >= 29) {
            // OPPO 的 Android 10 及以上保持原图
        } else if (Build.MANUFACTURER.toUpperCase() == "VIVO" && Build.VERSION.SDK_INT >= 29) {
            // VIVO 的 Android 10 及以上保持原图
        } else if (Build.MANUFACTURER.toUpperCase() == "XIAOMI" && Build.VERSION.SDK_INT >= 29) {
            var bitmap = BitmapFactory.decodeFile(imgPath)
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                // Same rotate-then-mirror sequence as the front-lens branch below.
                val degress = ImageUtils.readDegree(imgPath)
                if (degress != 0) {
                    bitmap = ImageUtils.rotateBitmap(bitmap, degress)
                }

                var matrix = Matrix()
                // A scale of -1 on x is a horizontal flip. createBitmap with this matrix yields a
                // new bitmap of the same size, with filtering on.
                matrix.postScale(-1f, 1f)
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

                if (!File(imgPath).exists()) File(imgPath).mkdirs()
                val file = File(imgPath)

                var stream: FileOutputStream? = null
                try {
                    stream = FileOutputStream(file)
                    // Overwrites the captured file in place as PNG, which ignores the quality
                    // value of 90. Write errors are caught silently and the method still goes on
                    // to set the result.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)) {
                        stream.flush()
                        stream.close()
                    }
                } catch (e: Exception) {
                } finally {
                    // Runs even after the success-path close; a second close of the same stream
                    // has no effect.
                    stream?.close()
                }
            }

        } else {
            if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                var bitmap = BitmapFactory.decodeFile(imgPath)
                // The PNG rewrite drops the stored rotation, so it is applied to the pixels first.
                val degress = ImageUtils.readDegree(imgPath)
                if (degress != 0) {
                    bitmap = ImageUtils.rotateBitmap(bitmap, degress)
                }
                var matrix = Matrix()
                matrix.postScale(-1f, 1f)
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

                if (!File(imgPath).exists()) File(imgPath).mkdirs()
                val file = File(imgPath)
                var stream: FileOutputStream? = null
                try {
                    stream = FileOutputStream(file)
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)) {
                        stream.flush()
                        stream.close()
                    }
                } catch (e: Exception) {
                } finally {
                    stream?.close()
                }
            }
        }

        // Only take mode touches the media store. The insert is skipped for a different pair of
        // manufacturer strings on API 29 and above than the pair that skipped the rewrite. Insert
        // failures are ignored.
        if (isTakeMode) {
            //尝试插入系统图库
            if (!(Build.MANUFACTURER.toUpperCase() == "OPPO" && Build.VERSION.SDK_INT >= 29) && !(Build.MANUFACTURER.toUpperCase() == "XIAOMI" && Build.VERSION.SDK_INT >= 29)) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DATA, imgPath)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                }
                try {
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                } catch (e: Exception) {

                }
            }
            //通知系统更新图库
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, android.net.Uri.parse("file://" + imgPath)))
            // Both modes return the same path under "imageUri" with RESULT_OK.
            setResult(RESULT_OK, Intent().putExtra("imageUri", imgPath))
        }else {
            setResult(RESULT_OK, Intent().putExtra("imageUri", imgPath))
        }
        // Reached on every path, so one capture always ends the screen.
        finish()
    }

    /**
     * Order matters here. The gallery must be read before the thumbnail block below, and the
     * executor must exist before the posted startCamera. The display id is read inside post
     * because the view has no display until it is attached.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        if (ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            queryGalleryImages(this)
        }

        isTakeMode = intent.getBooleanExtra("isTake", false)
        val type = intent.getIntExtra("type", 1)
        // Increments "comera_dialog_count" and stops counting once it reaches 10.
        val dialogCount = ConfigUtils.getInt("comera_dialog_count")
        if (dialogCount < 10) {
            ConfigUtils.putInt("comera_dialog_count", dialogCount + 1)
        }
        //初始化拍摄线程
        cameraExecutor = Executors.newSingleThreadExecutor()

        displayManagerLazy.registerDisplayListener(displayListener, null)

        flashMode = ImageCapture.FLASH_MODE_OFF

        // Posting defers the work until the preview is attached and its display is non-null.
        findViewById<PreviewView>(R.id.previewView).post {
            displayId = findViewById<PreviewView>(R.id.previewView).display.displayId
            startCamera()
        }

        //处理相册缩略图
        if (galleryPaths.size > 0) {
            // The first gallery path becomes the thumbnail, drawn with 10dp rounded corners.
            val filePath = galleryPaths[0]
            val roundedCorners = RoundedCorners(this, dpToPx(this, 10))
            roundedCorners.setCrop(false, false, false, false)
            Glide.with(this).load(filePath).transform(roundedCorners).into(findViewById<ImageView>(R.id.iv_gallery))
        }
        // Any mode other than OFF becomes OFF, and OFF becomes ON. The observer updates the icon,
        // and the live use case, if bound, is updated directly.
        findViewById<ImageView>(R.id.iv_light).setOnClickListener {
            AdHelper.postSafely(this) {
                flashMode = if (flashMode != ImageCapture.FLASH_MODE_OFF) {
                    ImageCapture.FLASH_MODE_OFF
                } else {
                    ImageCapture.FLASH_MODE_ON
                }
                imageCapture?.flashMode = flashMode
            }
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener() { finish() }
        // The lens switch goes through the same posting helper as the flash toggle.
        ViewUtils.setSafeClickListener(findViewById<ImageView>(R.id.tv_switch_camera), object : ViewUtils.OnSafeClickListener {
            override fun onSafeClick() {
                AdHelper.postSafely(this@LPOTR) {
                    toggleCameraSelector()
                }
            }
        })
        // Every shutter tap re-runs the permission check rather than calling takePhoto directly.
        ViewUtils.setSafeClickListener(findViewById<ImageView>(R.id.iv_take_picture), object : ViewUtils.OnSafeClickListener {
            override fun onSafeClick() {
                checkPermissionAndTakePhoto()
            }
        })
    }


    /**
     * dp转像素
     * @param context 上下文
     * @param value dp值
     * @return 返回像素值
     */
    private fun dpToPx(context: Context, value: Int): Float {
        // Multiplies by density and adds 0.5 without truncating. 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.0.
        val scale: Float = context.getResources().getDisplayMetrics().density
        return value * scale + 0.5f
    }
}
