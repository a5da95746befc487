/*
 * A report form that sends the typed text as feedback. Submit trims the text and rejects an empty
 * one with a toast. Otherwise it builds a FeedbackRequest from the "jubao_type" int extra (0 if
 * absent) and launches the call on a MainScope. On success it shows a toast and finishes; any
 * other result shows a failure toast, with the error message appended when there is one. onDestroy
 * cancels the scope, so a pending request stops once the activity is destroyed.
 */
package com.app.main.report

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.repository.core.account.AccountApi
import app.util.common.ToastUtils
import com.client.model.ApiResult
import com.client.model.FeedbackRequest
import com.xd.powersave.justfun.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** The report page: the text typed is sent as feedback of type "jubao_type"; success closes it. */
class ReportActivity : AppCompatActivity() {

    /**
     * MainScope runs on the main thread, so the toasts and finish inside the coroutine need no
     * thread switch.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        findViewById<ImageView>(R.id.iv_report_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_report_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_report_content).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.show("请输入举报内容")
                return@setOnClickListener
            }
            val request = FeedbackRequest(intent.getIntExtra("jubao_type", 0), content)
            scope.launch {
                val result = AccountApi().feedback(request)
                if (result is ApiResult.Success) {
                    ToastUtils.show("提交成功")
                    finish()
                } else {
                    // Only an Error carries an exception; a null message, or any other result,
                    // appends nothing.
                    ToastUtils.show("提交失败" + ((result as? ApiResult.Error)?.exception?.message ?: ""))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
