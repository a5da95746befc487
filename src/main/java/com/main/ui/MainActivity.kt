package com.main.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.common.ThemeStore
import com.app.main.ui.FunctionDisplayFragment
import com.prironix.yyuio.result.BatteryHomeFragment
import com.xd.powersave.justfun.R

/**
 * The main screen: a battery home tab and a function tab; the "index" extra picks the first one
 * shown (0 = battery home).
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeStore.theme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<TextView>(R.id.tv_tab_battery).setOnClickListener { showTab(0) }
        findViewById<TextView>(R.id.tv_tab_function).setOnClickListener { showTab(1) }
        if (savedInstanceState == null) showTab(intent.getIntExtra("index", 0))
    }

    private fun showTab(index: Int) {
        val fragment = if (index == 0) BatteryHomeFragment() else FunctionDisplayFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fl_main_content, fragment).commit()
        findViewById<TextView>(R.id.tv_tab_battery).isSelected = index == 0
        findViewById<TextView>(R.id.tv_tab_function).isSelected = index != 0
    }
}
