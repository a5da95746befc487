/*
 * Opens a web page in an in-app WebView under a title bar. The start helper packs the url and
 * title into the intent extras that onCreate reads back, so callers should launch through it
 * rather than build the intent by hand.
 */
package app.web.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.xd.powersave.justfun.R

/** Shows a web page ("url") under a title bar ("title"). */
class WebActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity, url: String, title: String) {
            activity.startActivity(
                Intent(activity, WebActivity::class.java).putExtra("url", url).putExtra("title", title)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient makes links the user follows load inside this WebView instead of
        // going to another app.
        webView.webViewClient = WebViewClient()
        // A missing "url" extra falls back to an empty string instead of passing null.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
