/*
 * Base activity that sets the layout from getLayoutId, calls initViews, then calls initData with
 * the saved state, so data setup runs after the views are wired.
 */
package com.main.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Shows getLayoutId(), then runs initViews and initData in that order. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
        initData(savedInstanceState)
    }
}
