/*
 * Builds one app-wide cookie jar whose in-memory SetCookieCache is backed by cookies persisted to
 * SharedPreferences through the shared persistor.
 */
package app.util.common

import com.core.app.App
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieHolder {

    val cookiePersistor = SharedPrefsCookiePersistor(App.instance.appContext())

    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
