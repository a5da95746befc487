package com.prironix.yyuio.llokj

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Shows getLayoutId(), then runs setupView and setupData in that order. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun setupView(bundle: Bundle?)

    abstract fun setupData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setupView(savedInstanceState)
        setupData()
    }
}
