/*
 * Wraps the account network calls (SMS code, login, feedback and status update) into ApiResult
 * values. Each request-style method builds a service from ApiClient(2), calls one endpoint and
 * checks the response code. The public wrappers pass those methods to runApiCall and return its
 * nullable result. No state is kept between calls.
 */
package app.repository.core.account

import com.client.model.ApiResponse
import com.client.model.ApiResult
import com.client.model.FeedbackRequest
import com.client.model.UpdateRequest
import com.client.model.UserInfo
import app.network.core.ApiClient
import app.util.core.runApiCall
import java.io.IOException

class AccountApi {
    //请求短信
    suspend fun requestSMS(
        headers: Map<String, Any>,
        phone: String,
        from: String
    ): ApiResult<*> {
        // A new service is created on every call and nothing is cached on the instance.
        val response =
            ApiClient(2).create()
                .requestSms(headers, phone, from)
        // Only a code of exactly 200 counts as success, so for example 201 or 404 both become
        // Error with the response message.
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException(response.message.toString()))
        }
    }

    suspend fun requestFeedback(
        body: FeedbackRequest
    ): ApiResult<String> {
        val response =
            ApiClient(2).create()
                .requestFeedback(body)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    //请求短信
    suspend fun getSMS(
        headers:Map<String, Any>,
        phone: String,
        from:String): ApiResult<*>? = runApiCall {
        // The nullable return type comes from runApiCall; requestSMS itself never returns null.
        requestSMS(headers,phone,from)
    }

    suspend fun feedback(
        body:FeedbackRequest): ApiResult<String>? = runApiCall {
        requestFeedback(body)
    }

    //登录
    suspend fun requestLogin(
        headers: Map<String, Any>,
        phone: String,
        code: String
    ): ApiResult<UserInfo> {
        val response =
            ApiClient(2).create()
                .requestLogin(phone, code, headers)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException(response.message.toString()))
        }
    }

    suspend fun updateStatu(
        body:UpdateRequest
    ): ApiResult<ApiResponse> {
        val response =
            ApiClient(2).create()
                .updateStatu(body)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to a" + response.message))
        }
    }

    suspend fun getUpdateStatu(
        body:UpdateRequest
    ): ApiResult<ApiResponse>? = runApiCall {
        updateStatu(body)
    }


    //登录
    suspend fun login(
        headers: Map<String, Any>,
        phone: String,
        code: String
    ): ApiResult<UserInfo>? = runApiCall {
        // Callers should handle a null result as well as Success and Error.
        requestLogin(headers, phone, code)
    }
}
