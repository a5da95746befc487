/*
 * Base view model with its own main-thread scope: launch starts coroutines in it and onCleared
 * cancels them all. The SupervisorJob keeps one failed child from cancelling its siblings or the
 * scope.
 */
package com.core.base.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Runs the block on the main thread until the view model is cleared
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    override fun onCleared() {
        viewModelScope.cancel()
    }
}
