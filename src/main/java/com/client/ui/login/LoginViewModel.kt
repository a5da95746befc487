/*
 * Runs the login and SMS-code requests through the repository on the IO dispatcher, then, back in
 * the launching coroutine, routes each outcome into LiveData: successes into their own fields,
 * failures of either call into the shared errorMessage.
 */
package com.client.ui.login

import androidx.lifecycle.MutableLiveData
import app.repository.core.account.AccountApi as LoginRepository
import com.core.base.viewmodel.BaseViewModel
import com.client.model.ApiResult
import com.client.model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class LoginViewModel(private val repository: LoginRepository) : BaseViewModel() {

    val smsResult = MutableLiveData<Any>()
    val loginResult = MutableLiveData<UserInfo>()
    /**
     * Both requests write here, so observers cannot tell which call failed.
     */
    val errorMessage = MutableLiveData<String>()

    fun login(map: Map<String, Any>, phone: String, code: String): Job = launch {
        // withContext returns the repository result, so the branches below run only after the IO
        // work finishes.
        when (val result = withContext(Dispatchers.IO) {
            repository.login(map, phone, code)
        }) {
            is ApiResult.Success -> {
                 loginResult.value = result.data  // 👈 直接赋值给实体类
            }
            is ApiResult.Error -> {
                errorMessage.value = result.exception.message
            }
            // A null result leaves every LiveData unchanged.
            null -> {}
        }
    }

    fun getSMS(headers: Map<String, Any>, phone: String, from: String): Job = launch {
        when (val result = withContext(Dispatchers.IO) {
            repository.getSMS(headers, phone, from)
        }) {
            is ApiResult.Success -> {
                smsResult.value = result.data
            }
            is ApiResult.Error -> {
                errorMessage.value = result.exception.message
            }
            null -> {}
        }
    }
}
