/*
 * request() checks the image path, sends one asynchronous OkHttp call and reports the result
 * through CartoonCallback. The OkHttpClient sits in a private companion object, so all instances
 * share its connections and its 60-second read timeout. Success means a 2xx answer whose body was
 * written to a new cache file.
 */
package app.module.lib.cartoon

import app.network.core.ApiClient
import com.core.app.App
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Turns an image into a cartoon style on the backend: `POST {base}cartoon/style?style=<name>` with
 * the image bytes as body; the PNG answer is saved in the cache folder and its path handed to the
 * callback.
 */
class CartoonApi {
    /** [type], [url], [id] and [token] are part of the call's shape; the backend needs only the image and style. */
    fun request(type: Int, path: String?, url: String, style: String, id: Int, token: String, callback: CartoonCallback) {
        val image = path?.let { File(it) }
        // A null path, a missing file or a folder ends here: error() runs at once on the caller's
        // thread, and no request is sent.
        if (image == null || !image.isFile) {
            callback.error()
            return
        }
        val request = Request.Builder()
            .url(ApiClient.baseUrl() + "cartoon/style?style=" + style)
            .post(image.asRequestBody("image/*".toMediaType()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            // Connection failures and timeouts arrive here.
            override fun onFailure(call: Call, e: IOException) = callback.error()

            override fun onResponse(call: Call, response: Response) {
                val saved = try {
                    response.use {
                        // A non-2xx status yields null, and use still closes the response.
                        if (!it.isSuccessful) return@use null
                        val file = File(App.getContext().cacheDir, "cartoon_" + style + "_" + System.currentTimeMillis() + ".png")
                        file.writeBytes(it.body!!.bytes())
                        file.absolutePath
                    }
                } catch (e: IOException) {
                    null
                }
                if (saved == null) callback.error() else callback.onSuccess(saved)
            }
        })
    }

    private companion object {
        /**
         * A 60-second read timeout, six times OkHttp's default, applies to every cartoon request.
         */
        val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
    }
}
