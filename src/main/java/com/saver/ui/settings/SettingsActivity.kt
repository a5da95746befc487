package com.saver.ui.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.common.AppUtils
import com.xd.powersave.justfun.R

/** The settings page: the app's version and a way back. */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        findViewById<ImageView>(R.id.iv_settings_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_settings_version).text = "当前版本 " + AppUtils.getVersionName()
    }
}
