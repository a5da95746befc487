/*
 * Immutable icon id and name for a diary entry's feel, read through getters.
 */
package com.prironix.yyuio.rtfgc.llesz

class FeelBean(private val iconId: Int, private val name: String) {
    fun getIconId() = iconId
    fun getName() = name
}
