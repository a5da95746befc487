/*
 * Hosts three tab fragments in one container, each tagged "tab" plus its index. showTab adds a
 * tab's fragment the first time it is chosen and otherwise only shows it, hides the other tabs,
 * and marks the chosen label as selected. When the activity is recreated, the fragment manager has
 * already restored the fragments, so onCreate only re-marks the visible one instead of adding them
 * again.
 */
package com.main.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.util.common.ThemeStore
import com.app.main.ui.FunctionDisplayFragment
import com.prironix.yyuio.result.BatteryHomeFragment
import com.prironix.yyuio.rtfgc.DiaryListFragment
import com.xd.powersave.justfun.R

/**
 * The main screen: a battery home tab, a function tab and a diary tab; the "index" extra picks
 * the first one shown (0 = battery home). Each tab's fragment is added once and then shown or
 * hidden.
 */
class MainActivity : AppCompatActivity() {

    private val tabs = listOf(R.id.tv_tab_battery, R.id.tv_tab_function, R.id.tv_tab_diary)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so it applies to the inflated
        // views.
        setTheme(ThemeStore.theme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEachIndexed { index, id -> findViewById<TextView>(id).setOnClickListener { showTab(index) } }
        if (savedInstanceState == null) {
            // The index is clamped into range: 5 becomes 2 and -1 becomes 0.
            showTab(intent.getIntExtra("index", 0).coerceIn(tabs.indices))
        } else {
            // Picks the first restored fragment that is not hidden, or 0 if none is found.
            markTab(tabs.indices.firstOrNull { supportFragmentManager.findFragmentByTag("tab$it")?.isHidden == false } ?: 0)
        }
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabs.indices) {
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")
            // Other tabs are hidden only if they were already added. The chosen tab is shown if it
            // exists, or else created and added under its tag.
            if (i != index) fragment?.let { transaction.hide(it) }
            else if (fragment != null) transaction.show(fragment)
            else transaction.add(R.id.fl_main_content, newTab(index), "tab$index")
        }
        transaction.commit()
        markTab(index)
    }

    private fun newTab(index: Int): Fragment = when (index) {
        0 -> BatteryHomeFragment()
        1 -> FunctionDisplayFragment()
        else -> DiaryListFragment()
    }

    private fun markTab(index: Int) = tabs.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
}
