// Stand-in for Tencent's MMKV key-value store (its native library cannot load in the JVM):
// the default instance is the SharedPreferences file "mmkv_default" of the app.
package com.tencent.mmkv

import android.content.Context
import com.core.app.App

class MMKV private constructor() {

    private val sp get() = App.getContext().getSharedPreferences("mmkv_default", Context.MODE_PRIVATE)

    fun getInt(key: String, defaultValue: Int): Int = sp.getInt(key, defaultValue)

    companion object {
        private val default = MMKV()

        // Needs no MMKV.initialize() call first, unlike MMKV, which throws if it has not been
        // initialized.
        @JvmStatic
        fun defaultMMKV(): MMKV = default
    }
}
