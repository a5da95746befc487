/*
 * A login screen backed by a LoginViewModel from Koin. The get-code button checks the phone number
 * and asks for an SMS code; the submit button checks the phone number and the code, then calls
 * login. Each request carries headers built fresh at that moment. Results come back through three
 * LiveData observers: an SMS result shows a toast; a login result saves the login flag and the
 * token through SpUtils and finishes; an error message is shown as a toast.
 */
package com.prironix.yyuio.ffggv

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.util.common.SpUtils
import app.util.common.ThreadUtils
import app.util.common.ToastUtils
import com.client.ui.login.LoginViewModel
import com.xd.powersave.justfun.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The login page: a phone number gets a code by SMS, phone and code log in; success stores
 * "is_login" and "login_token" and closes the page.
 */
class LPOTT : AppCompatActivity() {

    /**
     * Resolved from Koin on first access and scoped to this activity.
     */
    private val loginViewModel: LoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val phoneView = findViewById<EditText>(R.id.et_login_phone)
        val codeView = findViewById<EditText>(R.id.et_login_code)
        findViewById<ImageView>(R.id.iv_login_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_login_get_code).setOnClickListener {
            val phone = phoneView.text.toString().trim()
            // The number is checked with ThreadUtils.isValidPhoneNumber before any request is
            // made.
            if (!ThreadUtils.isValidPhoneNumber(phone)) {
                ToastUtils.show("请输入正确的手机号")
            } else {
                loginViewModel.getSMS(headers(), phone, "login")
            }
        }
        findViewById<TextView>(R.id.tv_login_submit).setOnClickListener {
            val phone = phoneView.text.toString().trim()
            val code = codeView.text.toString().trim()
            if (!ThreadUtils.isValidPhoneNumber(phone)) {
                ToastUtils.show("请输入正确的手机号")
            } else if (code.isEmpty()) {
                ToastUtils.show("请输入验证码")
            } else {
                loginViewModel.login(headers(), phone, code)
            }
        }
        // The observers use this activity as lifecycle owner, so they stop delivering once it is
        // destroyed. They are registered in onCreate, before any click can trigger a request.
        loginViewModel.smsResult.observe(this, Observer { ToastUtils.show("验证码已发送") })
        loginViewModel.loginResult.observe(this, Observer { user ->
            SpUtils.put("is_login", true)
            // If user is null, the token passed to SpUtils is null.
            SpUtils.put("login_token", user?.token)
            ToastUtils.show("登录成功")
            finish()
        })
        // A null error message falls back to the default text.
        loginViewModel.errorMessage.observe(this, Observer { ToastUtils.show(it ?: "请求失败") })
    }

    /**
     * The token is read at each call, so a token saved by an earlier login is sent; with none
     * stored, the value is an empty string.
     */
    private fun headers(): Map<String, Any> =
        mapOf("appSource" to "your_app_source", "token" to (SpUtils.getString("login_token") ?: ""))
}
