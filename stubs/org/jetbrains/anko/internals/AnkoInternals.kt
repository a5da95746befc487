// Stand-in for Anko's activity starter (org.jetbrains.anko, not served): builds the intent with
// the given extras and starts the activity.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        // Every extra value a caller can pass (numbers, strings, booleans) is Serializable.
        params.forEach { (key, value) -> intent.putExtra(key, value as Serializable?) }
        ctx.startActivity(intent)
    }
}
