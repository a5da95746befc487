/*
 * Sealed, so a when over Success and Error is exhaustive. Error extends ApiResult<Nothing>, so it
 * can stand for any ApiResult<T>.
 */
package com.client.model

/** The outcome of a backend call: the data of a code-200 envelope, or the exception that ended it. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
