/*
 * Fetches update status from the repository and publishes it through mainUpdateLiveData; a
 * successful call with no data publishes a status-0 response, and any other result publishes
 * nothing.
 */
package com.app.main

import androidx.lifecycle.MutableLiveData
import com.core.base.viewmodel.BaseViewModel
import com.client.model.ApiResponse
import com.client.model.ApiResult
import com.client.model.UpdateRequest
import app.repository.core.account.AccountApi as SJMainRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(private val repository: SJMainRepository) : BaseViewModel() {

    /**
     * 更新数据
     */
    val mainUpdateLiveData = MutableLiveData<ApiResponse>()

    /**
     * 请求更新数据
     */
    fun getMainUpdate(body: UpdateRequest) = launch {
        // The repository call runs on the IO dispatcher, and its result returns to the launching
        // coroutine's context before the LiveData value is set.
        when (val result = withContext(Dispatchers.IO) {
            repository.getUpdateStatu(body)
        }) {
            is ApiResult.Success -> {
                if (result.data == null) {
                    // 无数据时发布状态为 0 的响应
                    val response = ApiResponse()
                    response.status = 0
                    mainUpdateLiveData.value = response
                } else {
                    // Non-null data is published as the same object, keeping its own status.
                    mainUpdateLiveData.value = result.data
                }

            }
            else -> {
            }
        }
    }

}
