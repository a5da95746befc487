// Stand-in for the PersistentCookieJar library (com.franmontiel, not served): an OkHttp cookie
// jar kept in memory and, for persistent cookies, in SharedPreferences.
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Unlike the library, it has no clear or clearSession. It also takes the concrete cache and
 * persistor instead of the CookieCache and CookiePersistor interfaces.
 */
class PersistentCookieJar(
    private val cache: SetCookieCache,
    private val persistor: SharedPrefsCookiePersistor
) : CookieJar {

    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        // Session cookies live only as long as this jar.
        persistor.saveAll(cookies.filter { it.persistent })
    }

    /** Returns the cookies that match url; expired ones are dropped from memory and storage. */
    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = ArrayList<Cookie>()
        val valid = ArrayList<Cookie>()
        val it = cache.iterator()
        while (it.hasNext()) {
            val cookie = it.next()
            if (cookie.expiresAt < now) {
                expired.add(cookie)
                it.remove()
            } else if (cookie.matches(url)) {
                valid.add(cookie)
            }
        }
        persistor.removeAll(expired)
        return valid
    }
}

/** One key per cookie identity: a cookie with the same key replaces the earlier one. */
internal fun Cookie.key() = (if (secure) "https" else "http") + "://" + domain + path + "|" + name
