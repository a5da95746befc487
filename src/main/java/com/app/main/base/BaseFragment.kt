/*
 * Base for fragments that supply a layout id and two setup hooks. onCreateView inflates the
 * layout, and onViewCreated then calls setupViews and onPostCreate, so both hooks can already use
 * requireView.
 */
package com.app.main.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Inflates getLayoutId(); once the view exists runs setupViews, then onPostCreate. */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    abstract fun onPostCreate()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        onPostCreate()
    }
}
