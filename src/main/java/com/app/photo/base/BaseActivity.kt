/*
 * Base activity that sets the layout from getLayoutId, then calls onInit with the saved state,
 * then initData, so data loading can rely on whatever onInit set up.
 */
package com.app.photo.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Shows getLayoutId(), then runs onInit and initData in that order. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun onInit(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        onInit(savedInstanceState)
        initData()
    }
}
