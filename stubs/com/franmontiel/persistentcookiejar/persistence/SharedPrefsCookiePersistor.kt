// Stand-in for the PersistentCookieJar library's storage (com.franmontiel, not served): each
// cookie is kept in SharedPreferences as its Set-Cookie text under its identity key.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import com.franmontiel.persistentcookiejar.key
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        // The key holds the cookie's domain and path, the url it is parsed against.
        val url = ("https://" + key.substringAfter("://").substringBefore("|")).toHttpUrlOrNull()
        if (url == null || value !is String) null else Cookie.parse(url, value)
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        // Stores each cookie as its Set-Cookie text, unlike the library, which stores a
        // serialized, Base64-encoded cookie object.
        cookies.forEach { editor.putString(it.key(), it.toString()) }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(it.key()) }
        editor.apply()
    }
}
