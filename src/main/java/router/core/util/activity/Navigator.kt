package router.core.util.activity

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

/** Starts an activity, with the pairs as its intent extras. */
object Navigator {
    fun startActivity(ctx: Context, cls: Class<out Activity>, vararg extras: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(ctx, cls, extras)
}
