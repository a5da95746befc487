/*
 * Shows a promo screen for one photo feature, picked by the integer "type" extra, with that
 * feature's title, message and Lottie animation, and loads native and full-screen ads. Tapping the
 * use button starts a storage permission flow. On Android 11+ it checks all-files access and may
 * send the user to system settings, getting the answer back in onActivityResult. On older versions
 * it asks for read/write storage after a confirm dialog, or offers app settings when the user
 * denies. Each granted path copies displayType into permissionStatus and calls openDisplay, which
 * shows a full-screen ad and then opens ImageResultActivity.
 */
package com.app.photo.ui.display

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.app.photo.ui.result.ImageResultActivity
import com.app.photo.base.BaseActivity
import com.xd.powersave.justfun.R

import app.util.common.AdHelper
import app.permission.core.PermissionHelper
import app.ui.dialog.PermissionDialog
import app.ui.dialog.PermissionDialog as AllFilesDialog
import app.util.common.ViewUtils
import app.util.core.AppSettingsLauncher
import app.util.common.ToastUtils
import app.util.common.SpUtils

class FunctionalDisplayActivity : BaseActivity() {
    /**
     * Holds the feature type that was last allowed through the permission flow; it is written just
     * before each openDisplay call and only passed along.
     */
    private var permissionStatus = 0
    // 显示类型标识
    private var displayType: Int = 1

    /**
     * Created on first need and reused on later taps; its listener is replaced on each tap.
     */
    private var permissionDialog: PermissionDialog? = null
    /**
     * Refers to the most recent settings dialog; showAllFilesDialog makes a new one on each call.
     */
    private var dialog: AllFilesDialog? = null

    /**
     * Returns null when the id is not in the layout; callers that cast with "as" would then throw,
     * while the lifecycle methods guard with ?.let.
     */
    fun findViewByCompat(id: Int): View? = findViewById(id)


    override fun getLayoutId(): Int = R.layout.act_functional_display

    /**
     * Runs setup once per activity instance: ads first, then content for the requested type, then
     * the two button listeners.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        //加载banner广告
        val a_banner = findViewByCompat(R.id.ll_functional_display_all) as LinearLayout
        // Fills the ll_functional_display_all container with a native ad; a second native ad is
        // loaded into fl_a_native later, from onResume.
        AdHelper.loadNativeAd(this, a_banner)
        //显示全屏广告
        AdHelper.loadFullAd(this) {}
        // Arms a one-shot flag that onResume reads. It must be set here so that the first onResume
        // after creation loads the second native ad.
        SpUtils.put("isDisplayNative", true)

        // The whole block, including the click listeners, runs only when the intent is non-null.
        intent?.run {
            // A missing extra falls back to 1, so the screen shows feature 1.
            val type = intent.getIntExtra("type", 1)
            displayType = type
            // Only 1 to 9 and 20 to 23 set content; any other value leaves the layout defaults but
            // still wires both buttons.
            when (type) {
                // Each animated branch sets imageAssetsFolder before setAnimation, so the images
                // the JSON refers to load from that feature's folder; playAnimation then starts
                // it.
                1 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "漫画脸"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "打卡爆款漫画 一键化身动漫人物"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_mhl/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_mhl/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                2 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "老照片修复"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "无损修复高清画质，还原你记忆中的色彩"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_lzp/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_lzp/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                3 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "智能变美"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "智能匹配美颜数值，质感人像一键get"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_znbm/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_znbm/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                4 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "人像年龄变换"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "时光穿梭机，搭乘AI算法遇见不同时期的你"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_nlbh/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_nlbh/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                5 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "活照片"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "智能图片插帧功能，让你的图片“动”起来"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_hzp/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_hzp/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                6 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "智能抠图"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "智能抠图，发丝级细节处理"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_rxkt/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_rxkt/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                7 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "人像融合"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "趣味玩法 秒变人脸"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_rxrh/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_rxrh/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                8 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "百变发型"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "百变造型，超多发型随心换！"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_bbfx/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_bbfx/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                9 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "希区柯克"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "电影级希区柯克变焦镜头 一键演绎科幻大片"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_xqkk/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_xqkk/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                20 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "风格转换"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "转换图片风格，打造艺术效果"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_fgzh/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_fgzh/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                21 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "图片增强"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "提升图片质量，打造大片质感"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_txzq/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_txzq/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                22 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "人像特效"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "多种风格特效，自拍更吸睛"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).imageAssetsFolder = "display_rxtx/images"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setAnimation("display_rxtx/data.json")
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).playAnimation()
                }
                // This type shows a static mipmap image in the Lottie view instead of an
                // animation; onResume still calls playAnimation on it.
                23 -> {
                    (findViewByCompat(R.id.functional_display_title) as TextView).text = "图片评分"
                    (findViewByCompat(R.id.functional_display_message) as TextView).text = "AI智能打分，精确解析图片质量"
                    (findViewByCompat(R.id.lottie_functional_display) as LottieAnimationView).setImageResource(R.mipmap.ai_fsddau)
                }
            }
            // 返回按钮点击事件
            ViewUtils.setSafeClickListener(findViewByCompat(R.id.functional_display_back) as ImageView, object : ViewUtils.OnSafeClickListener {
                override fun onSafeClick() {
                    finish()
                }
            })
            // 立即体验按钮点击事件
            ViewUtils.setSafeClickListener(findViewByCompat(R.id.tv_functional_display_immediate_use) as TextView, object : ViewUtils.OnSafeClickListener {
                // Starts the permission flow; on success the chain goes openDisplay, then
                // runWithStorageAccess, then the ad, then ImageResultActivity.
                override fun onSafeClick() {
                    requestStoragePermission()
                }
            })

        }
    }

    override fun initData() {}


    // 跳转到功能页面，传入功能类型
    fun startImageActivity(type: Int) {
        // Sends the feature type on and sets isCameraToGallery to false on every call from this
        // screen.
        val intent = Intent(this, ImageResultActivity::class.java).apply {
            putExtra("type", type)
            putExtra("isCameraToGallery", false)
        }
        startActivity(intent)
    }

    /**
     * The permission pair requested on the path below Android 11; the granted check tests the same
     * two permissions.
     */
    val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * CheckResult is suppressed because the value returned by subscribe below is not kept.
     */
    @SuppressLint("CheckResult")
    fun requestStoragePermission() {
        // 高版本 (Android 11+) 统一申请所有文件访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The callback runs right away only when all-files access is already held. Otherwise
            // the display is opened from onActivityResult after the settings screen returns.
            requestAllFilesAccess {
                permissionStatus = displayType
                openDisplay(permissionStatus)
            }
            // Returning here keeps devices on Android 11+ out of the legacy runtime-permission
            // branch.
            return
        }

        // 低版本权限申请流程
        when {
            // 权限已授予
            PermissionHelper(this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionHelper(this).isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) -> {
                // Both permissions already held, so no dialog is shown and the feature opens at
                // once.
                permissionStatus = displayType
                openDisplay(permissionStatus)
            }

            // 首次申请权限或权限被拒绝（可再次申请）
            else -> {
                if (permissionDialog == null) {
                    permissionDialog = PermissionDialog(this, 1)
                }
                val confirmDialog = permissionDialog!!
                // The listener is set again on each tap, so the reused dialog always acts on the
                // current displayType.
                confirmDialog.listener = object : PermissionDialog.OnConfirmListener {
                    override fun onConfirm() {
                        // 用户点击确认后发起权限请求
                        PermissionHelper(this@FunctionalDisplayActivity).request(*storagePermissions).subscribe { granted ->
                            when {
                                // 权限授予成功
                                granted.granted -> {
                                    permissionStatus = displayType
                                    openDisplay(permissionStatus)
                                }
                                // 权限被拒绝但可再次询问
                                granted.shouldShowRationale -> {
                                    // Denied but can be asked again; this leads to the same
                                    // settings dialog as a permanent denial.
                                    showAllFilesDialog() // 显示引导弹窗
                                }
                                // 权限被永久拒绝（用户勾选"不再询问"）
                                else -> {
                                    showAllFilesDialog() // 显示引导弹窗
                                }
                            }
                        }
                    }
                }
                // The dialog is only shown here; the permission request itself waits until the
                // user confirms.
                permissionDialog!!.show()
            }
        }
    }

    /**
     * The alias is the same PermissionDialog class, built with mode 2. Confirming opens app
     * settings; coming back does not recheck permissions, so the user taps the use button again.
     */
    fun showAllFilesDialog() {
        val allFilesDialog = AllFilesDialog(this, 2)
        dialog = allFilesDialog
        allFilesDialog.listener = object : AllFilesDialog.OnConfirmListener {
            override fun onConfirm() {
                AppSettingsLauncher.launch(this@FunctionalDisplayActivity)
            }
        }
        dialog!!.show()
    }

    /**
     * Only type is used: ImageResultActivity starts inside the full-screen ad callback, so it
     * opens only after the ad helper calls back.
     */
    fun runWithStorageAccess(type: Int, requestCameraThenGallery: Boolean, request: Int = 0) {
        AdHelper.loadFullAd(this) {
            startImageActivity(type)
        }

    }

    /**
     * requestCode defaults to 1001 and is passed unchanged to startActivityForResult.
     */
    fun requestAllFilesAccess(requestCode: Int = 1001, callback: (() -> Unit)? = null) {
        // Prompts only on Android 11+ when the app is not yet the external storage manager; every
        // other case goes straight to the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val accessDialog = PermissionDialog(this, 1)
            accessDialog.listener = object : PermissionDialog.OnConfirmListener {
                override fun onConfirm() {
                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    // Opens the system all-files-access settings screen; the result comes back in
                    // onActivityResult.
                    startActivityForResult(intent, requestCode)
                }
            }
            accessDialog.show()
        } else {
            // With a null callback nothing happens, even when access is already granted.
            callback?.invoke()
        }
    }

    /**
     * The outcome is read from Environment.isExternalStorageManager() rather than from resultCode
     * or requestCode. Below Android 11 the else branch runs for any result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            // Access is still missing after returning from settings; the user sees a toast and
            // nothing opens.
            ToastUtils.showToast("无法使用文件权限")
        } else {
            // 权限已授予
            permissionStatus = displayType
            openDisplay(permissionStatus)
        }
    }

    /**
     * Cancels the animation when the activity is destroyed; ?.let skips this if the view is not
     * found.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewByCompat(R.id.lottie_functional_display)?.let {
            (it as LottieAnimationView).cancelAnimation()
        }
    }

    /**
     * Pauses the animation while the activity is in the background; onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        findViewByCompat(R.id.lottie_functional_display)?.let {
            (it as LottieAnimationView).pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        findViewByCompat(R.id.lottie_functional_display)?.let {
            (it as LottieAnimationView).playAnimation()
        }
        // Reads the flag armed in onInit and clears it right away, so the fl_a_native ad loads on
        // the first resume only, not on later returns from settings or ImageResultActivity.
        if (SpUtils.getBoolean("isDisplayNative")) {
            SpUtils.put("isDisplayNative", false)
            val container = findViewByCompat(R.id.fl_a_native) as FrameLayout
            AdHelper.loadNativeAd(this, container)
        }
    }

    /**
     * The single entry point reached by every granted branch; the second argument is always false
     * here.
     */
    fun openDisplay(type: Int) {
        runWithStorageAccess(type, false)
    }

}
