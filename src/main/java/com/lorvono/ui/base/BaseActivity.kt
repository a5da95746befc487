/*
 * Base activity that sets the layout from getLayoutId and then calls its hooks with the saved
 * state passed to initScreen. Only getLayoutId and initScreen must be overridden; initStatusBar
 * and recordTime do nothing by default.
 */
package com.lorvono.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Shows getLayoutId(), then runs initStatusBar, initScreen and recordTime in that order. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initScreen(savedInstanceState: Bundle?)

    open fun initStatusBar() {}

    /** Saves the time of this visit, after initScreen has read the previous one. */
    open fun recordTime() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initStatusBar()
        initScreen(savedInstanceState)
        recordTime()
    }
}
