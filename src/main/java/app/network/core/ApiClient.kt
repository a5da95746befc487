/*
 * create() assembles a Retrofit ApiService that parses answers with Gson and keeps cookies in
 * CookieHolder's shared jar. CartoonApi also reads baseUrl(), so both talk to the same host.
 */
package app.network.core

import app.util.common.CookieHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the backend service. The backend's address is one setting, the system property
 * "app.api.base" (e.g. "http://127.0.0.1:8080/", ending in "/"); tests and runs point it at the
 * stand-in server (stubs/backend/BackendServer.kt). The type picks a backend; there is one.
 */
class ApiClient(type: Int) {

    /**
     * Each call builds a new Retrofit and OkHttpClient, and only the cookie jar is shared between
     * them. Retrofit rejects a base url that does not end in "/", and ApiService's relative paths
     * resolve against it.
     */
    fun create(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(OkHttpClient.Builder().cookieJar(CookieHolder.cookieJar).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        // The system property wins when it is set; otherwise the local default is used.
        fun baseUrl(): String = System.getProperty("app.api.base") ?: "http://127.0.0.1:8080/"
    }
}
