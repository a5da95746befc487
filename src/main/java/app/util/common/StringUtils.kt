/*
 * Null and empty both count as empty, but a string of spaces does not.
 */
package app.util.common

object StringUtils {
    fun isEmpty(s: CharSequence?) = s.isNullOrEmpty()
}
