/*
 * A fun interface, so Kotlin and Java callers can pass a lambda.
 */
package app.module.diary.core.listener

/** Told when the diary screen stores a diary ("add"). */
fun interface OnDiaryChangedListener {
    fun onDiaryChanged(type: String)
}
