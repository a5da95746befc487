// Stand-in for the Umeng analytics SDK: there is no analytics service here, so events are only
// kept in memory, and only once the running app has started the SDK (after the user's consent);
// as in a new process, a new app instance has to start it again.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    private var startedBy: Context? = null

    /** The events recorded since the SDK was started, in order. */
    val events = mutableListOf<String>()

    @JvmStatic
    fun init(context: Context) {
        startedBy = context.applicationContext
    }

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        if (startedBy === context.applicationContext) events.add(eventId)
    }
}
