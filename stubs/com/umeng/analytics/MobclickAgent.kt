// Stand-in for the Umeng analytics SDK: there is no analytics service here, so events are
// recorded nowhere.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
    }
}
