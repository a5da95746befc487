/*
 * Builds a screen whose image buttons each open CameraActivity with a different integer "type"
 * extra, plus a text control that opens ReportActivity. setupViews does all of the wiring once the
 * view exists. It hands the activity and a LinearLayout container to AdHelper.loadNativeAd, writes
 * a boolean preference, then attaches ClickHelper listeners. All four camera buttons go through
 * launchType, so the buttons differ only in the number they pass.
 */
package com.app.main.ui

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.main.base.BaseFragment
import com.app.main.report.ReportActivity
import com.app.photo.ui.display.FunctionalDisplayActivity as CameraActivity
import com.xd.powersave.justfun.R
import router.core.util.activity.Navigator as ActivityLauncher
import app.util.common.ThreadUtils
import app.util.common.AdHelper
import lib.util.common.ClickHelper
import app.util.common.SpUtils as PrefsUtils

class FunctionDisplayFragment :
    BaseFragment() {

    override fun getLayoutId() =
        R.layout.fragment_function_display

    override fun onPostCreate() {}

    /**
     * Calls requireView(), so it must run only after the fragment's view has been created; before
     * that, requireView() throws IllegalStateException.
     */
    override fun setupViews() {
        val act = requireActivity()
        val nativelay = requireView().findViewById<LinearLayout>(R.id.ll_functional_display_all)
        AdHelper.loadNativeAd(act, nativelay)
        // Writes true under "isDisplayNative" on every call, right after the ad helper is invoked.
        PrefsUtils.put("isDisplayNative", true)
        ClickHelper.setSafeClickListener(
            requireView().findViewById<TextView>(R.id.tv_jb),
            object : ClickHelper.OnClickCallback {
                override fun onClick() {
                    // Passes ReportActivity together with a Pair whose key is "jubao_type" and
                    // whose value is 11.
                    ActivityLauncher.startActivity(
                        requireActivity(), ReportActivity::class.java,
                        Pair("jubao_type", 11)
                    )
                }
            })
        ClickHelper.setSafeClickListener(
            requireView().findViewById<ImageView>(R.id.iv_camera_rxtx),
            object : ClickHelper.OnClickCallback {
                override fun onClick() {
                    // The launch runs only inside the lambda given to checkLoginAndRun, so whether
                    // and when it happens is decided by that helper. The other camera buttons
                    // follow the same pattern.
                    ThreadUtils.checkLoginAndRun(requireActivity()) {
                        launchType(22)
                    }
                }
            })
        ClickHelper.setSafeClickListener(
            requireView().findViewById<ImageView>(R.id.iv_camera_znbm),
            object : ClickHelper.OnClickCallback {
                override fun onClick() {
                    ThreadUtils.checkLoginAndRun(requireActivity()) {
                        launchType(3)
                    }
                }
            })
        ClickHelper.setSafeClickListener(
            requireView().findViewById<ImageView>(R.id.iv_camera_tppf),
            object : ClickHelper.OnClickCallback {
                override fun onClick() {
                    ThreadUtils.checkLoginAndRun(requireActivity()) {
                        launchType(23)
                    }
                }
            })
        ClickHelper.setSafeClickListener(
            requireView().findViewById<ImageView>(R.id.iv_camera_rxkt),
            object : ClickHelper.OnClickCallback {
                override fun onClick() {
                    ThreadUtils.checkLoginAndRun(requireActivity()) {
                        launchType(6)
                    }
                }
            })
    }

    /**
     * Builds an explicit Intent for CameraActivity with an Int extra "type". The buttons pass 22,
     * 3, 23 and 6, and this value is the only thing that tells their launches apart.
     */
    private fun launchType(type: Int) {
        startActivity(
           Intent(requireActivity(), CameraActivity::class.java)
                .putExtra("type", type)
        )
    }
}
