/*
 * Lets callers branch on the ApiResult they get back instead of wrapping each suspend backend call
 * in try.
 */
package app.util.core

import com.client.model.ApiResult

/** Runs a backend call; an exception thrown by it (no connection, bad answer) becomes ApiResult.Error. */
suspend fun <T> runApiCall(block: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        block()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
