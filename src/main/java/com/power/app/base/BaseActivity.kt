/*
 * Base activity that sets the layout and then calls its hooks in a fixed order. Only getLayoutId
 * and initView must be overridden; initData, onInitialized and loadAd do nothing by default, and
 * loadAd always runs last.
 */
package com.power.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Shows getLayoutId(), then runs initView, initData, onInitialized and loadAd in that order. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun onInitialized() {}

    open fun loadAd() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initData()
        onInitialized()
        loadAd()
    }
}
