package app.util.common

import com.tencent.mmkv.MMKV
import com.xd.powersave.justfun.R

object ThemeStore {

    /**
     * Reads the "theme" int from the default MMKV instance on every call.
     */
    fun theme(): Int {
        // Falls back to the default theme style resource
        return MMKV.defaultMMKV().getInt(
            "theme",
            R.style.AppTheme
        )
    }

}
