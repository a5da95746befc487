package com.saver.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * Inflates layoutId; once the view exists takes the view model into mViewModel, then runs
 * initViews, checkForUpdate and requestVersionMessage in that order.
 */
abstract class BaseFragment<VM : ViewModel> : Fragment() {

    protected lateinit var mViewModel: VM

    abstract val layoutId: Int

    abstract val viewModel: VM

    abstract fun initViews()

    abstract fun checkForUpdate()

    abstract fun requestVersionMessage()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = viewModel
        initViews()
        checkForUpdate()
        requestVersionMessage()
    }
}
