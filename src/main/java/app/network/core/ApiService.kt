/*
 * Declares the backend endpoints as Retrofit suspend functions that each answer inside
 * BaseResponse. They must be called from a coroutine, and runApiCall can turn their exceptions
 * into ApiResult.Error.
 */
package app.network.core

import com.client.model.ApiResponse
import com.client.model.FeedbackRequest
import com.client.model.UpdateRequest
import com.client.model.UserInfo
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The backend's envelope around every answer; code 200 means success. */
class BaseResponse<T>(val code: Int, val message: String?, val data: T)

class TokenInfo(val token: String?)

class AgreementItem(val protocolType: Int, val protocolUrl: String?)

/**
 * Stops Kotlin from emitting wildcard generic types in these signatures, since Retrofit rejects
 * wildcard parameter types.
 */
@JvmSuppressWildcards
interface ApiService {
    @FormUrlEncoded
    @POST("sms")
    suspend fun requestSms(
        @HeaderMap headers: Map<String, Any>,
        @Field("phone") phone: String,
        @Field("from") from: String
    ): BaseResponse<String>

    @POST("feedback")
    suspend fun requestFeedback(@Body body: FeedbackRequest): BaseResponse<String>

    @FormUrlEncoded
    @POST("login")
    suspend fun requestLogin(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @HeaderMap headers: Map<String, Any>
    ): BaseResponse<UserInfo>

    @POST("config")
    suspend fun updateStatu(@Body body: UpdateRequest): BaseResponse<ApiResponse>

    @FormUrlEncoded
    @POST("token")
    suspend fun getToken(@FieldMap params: Map<String, String>, @Header("imei") imei: String): BaseResponse<TokenInfo>

    /**
     * Entries may be null, so callers must skip them.
     */
    @GET("agreements")
    suspend fun getAgreementList(): BaseResponse<List<AgreementItem?>>
}
