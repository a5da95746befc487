// Stand-in for the Umeng analytics SDK: there is no analytics service here, so events are only
// kept in memory, and only once the app has started the SDK (after the user's consent).
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    private var started = false

    /** The events recorded since the SDK was started, in order. */
    val events = mutableListOf<String>()

    @JvmStatic
    fun init(context: Context) {
        started = true
    }

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        if (started) events.add(eventId)
    }
}
