/*
 * Builds the whole settings screen once in onCreate. The back arrow finishes the activity, the
 * version line shows the version name, and each of four rows opens a web page whose address is
 * looked up by key in SpUtils.
 */
package com.saver.ui.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.common.AppUtils
import app.util.common.SpUtils
import app.web.common.WebActivity
import com.xd.powersave.justfun.R

/** The settings page: the app's version, the four documents whose addresses the splash stored, and a way back. */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        findViewById<ImageView>(R.id.iv_settings_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_settings_version).text = "当前版本 " + AppUtils.getVersionName()
        // Each row id is paired with the SpUtils key under which its document's address is stored;
        // BackendJobsTest checks these same four keys after the splash runs.
        mapOf(
            R.id.tv_settings_user_agreement to "user_agreement", R.id.tv_settings_privacy_agreement to "privacy_agreement",
            R.id.tv_settings_sdk_list to "sdk_list_agreement", R.id.tv_settings_detailed_list to "detailed_list_agreement"
        ).forEach { (id, key) ->
            val row = findViewById<TextView>(id)
            // The address is read on each click rather than at startup, and the row's own label
            // becomes the web page title.
            row.setOnClickListener { WebActivity.start(this, SpUtils.getString(key) ?: "", row.text.toString()) }
        }
    }
}
