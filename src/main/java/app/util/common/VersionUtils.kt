/*
 * Compares dotted version strings part by part for update checks, and equal versions give false.
 */
package app.util.common

object VersionUtils {
    /**
     * True when other is newer than current, comparing the dotted parts as numbers:
     * "1.10" is newer than "1.9", and "1.2.1" than "1.2". A part that is not a number counts as 0.
     */
    fun isNewVersion(current: String, other: String): Boolean {
        val a = current.split(".")
        val b = other.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // Example: current "2.0" and other "2" never differ, since the missing part reads as
            // 0, so the result is false.
            if (x != y) return y > x
        }
        return false
    }
}
