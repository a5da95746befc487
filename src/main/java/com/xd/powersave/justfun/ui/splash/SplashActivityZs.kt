/*
 * Shows a splash screen that waits for user consent, starts account and token requests, and opens
 * the main screen after a delay. initData first stores the agreement links, either fixed for one
 * channel or fetched from the server. It then either runs the splash flow at once, or shows an
 * agreement dialog whose agree path saves consent, starts the SDK and runs the same flow. The flow
 * posts a delayed task on a Handler that starts MainActivity with the index from the incoming
 * intent, and onDestroy clears that task. Network calls run in main-dispatcher coroutines that
 * swallow every exception.
 */
package com.xd.powersave.justfun.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.core.app.App
import com.main.ui.MainActivity
import com.main.ui.base.BaseActivity
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.xd.powersave.justfun.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.config.user.UserInfoStore
import app.network.core.ApiClient
import lib.util.common.ChannelUtils
import lib.util.common.DeviceUtils
import lib.util.common.LogUtils
import app.util.common.SpUtils as SpStore
import lib.widget.dialog.privacy.agreement.core.AgreementCallback
import lib.widget.dialog.privacy.agreement.core.AgreementDialog

class SplashActivityZs : BaseActivity() {

    /**
     * Holds the delayed navigation task so onDestroy can cancel it.
     */
    private val handler = Handler()
    /**
     * Set from the "index" extra before the task is posted, and defaults to 0 when the extra is
     * absent.
     */
    private var startIndex = 0
    private val goMainTask = Runnable {
        LogUtils.d("splash", "goMain")
        startMainActivity(startIndex)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initViews() {}

    override fun initData(savedInstanceState: Bundle?) {
        // Runs before the consent check on both paths, so storing the links never waits for the
        // user's answer.
        loadAgreements()

        if (UserInfoStore.isAgreed()) {
            startSplashFlow()
        } else {
            AgreementDialog.show(this, object : AgreementCallback {
                override fun onAgree() {
                    // Consent is saved before initSdk, and the SDK is started only after agreeing;
                    // on the already-agreed path App.onCreate has started it.
                    UserInfoStore.setAgreed(true)
                    initSdk()
                    startSplashFlow()
                }

                override fun onDisagree() {
                    // Declining closes the splash without starting the SDK, sending requests or
                    // navigating.
                    finish()
                }
            })
        }
    }

    // 开屏流程
    private fun startSplashFlow() {
        requestAccount()
        getToken()
        startIndex = intent.getIntExtra("index", 0)
        // Navigation happens after a fixed 2000 ms, whether or not the account or token request
        // has finished.
        handler.postDelayed(goMainTask, 2000)
    }

    // The application context is the App instance
    private fun initSdk() {
        (App.getContext() as App).initSdk()
    }

    private fun requestAccount() {
        // Only callshowInfro is overridden, and the string it receives is saved under
        // "callshow_appkey".
        KeyInfro.getAcccount("your_app_source", false, callBack = object : AccountCallBack() {
            override fun callshowInfro(plus: String) {
                SpStore.put("callshow_appkey", plus)
            }

        })
    }

    private fun getToken() {
        val params = mutableMapOf<String, String>();
        params["appSource"] = "your_app_source";
        params["reqimei"] = DeviceUtils.getUniqueDeviceId();
        val tokenSp = SpStore.getString("login_token");
        // A saved token is sent only if it is non-empty; a null or "" value leaves the "token" key
        // out.
        if (!tokenSp.isNullOrEmpty()) {
            params["token"] = tokenSp
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiInfo = ApiClient(2).create().getToken(params, DeviceUtils.getUniqueDeviceId())
                // The token is replaced only when the code is 200 and data is present; any other
                // response or exception keeps the old saved token.
                if (apiInfo.code == 200 && apiInfo.data != null) {
                    SpStore.put("login_token", apiInfo.data.token)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun startMainActivity(index: Int) {
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra("tag", "splash")
        mainIntent.putExtra("index", index)
        mainIntent.putExtra("fromTag", 1)
        // CLEAR_TOP removes any activities above an existing MainActivity, and finish then removes
        // the splash, so Back does not return here.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(mainIntent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, including goMainTask, so no navigation
        // happens if the splash is destroyed during the delay.
        handler.removeCallbacksAndMessages(null)
    }

    private fun loadAgreements() {
        val channel = ChannelUtils.getChannel(this)
        // The "baidu" channel uses fixed URLs and makes no network call.
        if (channel == "baidu") {

            SpStore.put("privacy_agreement", "https://h5.agreements.example/protocol-config/your_app_source/badd7f246f4545edbaae9c0983758e87.html")
            SpStore.put("user_agreement", "https://h5.agreements.example/protocol-config/your_app_source/e223f61a07b642ac89a7400b70910486.html")
            SpStore.put("sdk_list_agreement", "https://h5.agreements.example/protocol-config/your_app_source/422d7ea39afe448898c771c2d5652ef5.html")
            SpStore.put("detailed_list_agreement", "https://h5.agreements.example/protocol-config/your_app_source/30e43258fc7541edb9b37721a28d9364.html")
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val list = ApiClient(2).create().getAgreementList()
                    if (list.code == 200 && list.data != null) {
                        list.data.forEach {
                            if (it != null) {
                                // Types 1, 2, 7 and 8 fill the same four keys as the fixed branch;
                                // null entries and other types are skipped, and on failure earlier
                                // values stay.
                                when (it.protocolType) {
                                    1 -> SpStore.put("privacy_agreement", it.protocolUrl)
                                    2 -> SpStore.put("user_agreement", it.protocolUrl)
                                    7 -> SpStore.put("sdk_list_agreement", it.protocolUrl)
                                    8 -> SpStore.put("detailed_list_agreement", it.protocolUrl)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

        }

    }

}
