// Stand-in for the PersistentCookieJar library's in-memory cookie set (com.franmontiel, not served).
package com.franmontiel.persistentcookiejar.cache

import com.franmontiel.persistentcookiejar.key
import okhttp3.Cookie

/**
 * Iterates in insertion order, unlike the library's hash set, whose order is unspecified.
 */
class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[it.key()] = it }
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()
}
