package lib.util.common

import android.content.Context
import android.content.pm.PackageManager

/** The distribution channel, from the manifest's meta-data "CHANNEL". */
object ChannelUtils {
    fun getChannel(ctx: Context): String? =
        ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL")
}
