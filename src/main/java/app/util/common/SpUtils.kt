/*
 * All reads and writes use the app_prefs file, and put picks the typed editor call from the
 * value's runtime type. A value has to be read with the getter of the type it was stored with, as
 * SharedPreferences throws ClassCastException otherwise.
 */
package app.util.common

import android.content.Context
import android.content.SharedPreferences
import com.core.app.App

/**
 * The app's one settings store: every settings helper of the code reads and writes this
 * SharedPreferences file, so a value written under one helper's name is read by all.
 */
object SpUtils {

    /**
     * Looked up on each access; Android returns the same cached instance for a given name.
     */
    private val sp: SharedPreferences
        get() = App.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * Returns the object itself, for callers that expect an instance.
     */
    fun getInstance() = this

    /** Stores a Boolean, Int, Long, Float or String; null removes the key. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("unsupported type for $key: ${value.javaClass}")
        }
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        editor.apply()
    }

    fun putInt(key: String, value: Int) = put(key, value)
    fun putLong(key: String, value: Long) = put(key, value)

    fun getBoolean(key: String, def: Boolean = false) = sp.getBoolean(key, def)
    fun getInt(key: String, def: Int = 0) = sp.getInt(key, def)
    fun getLong(key: String, def: Long = 0L) = sp.getLong(key, def)
    @JvmStatic
    fun getFloat(key: String, def: Float = 0f) = sp.getFloat(key, def)
    fun getString(key: String, def: String? = null): String? = sp.getString(key, def)

    fun contains(key: String) = sp.contains(key)
}
