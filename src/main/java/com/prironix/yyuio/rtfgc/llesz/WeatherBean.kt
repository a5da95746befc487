/*
 * Immutable icon id and name for a diary entry's weather, read through getters.
 */
package com.prironix.yyuio.rtfgc.llesz

class WeatherBean(private val iconId: Int, private val name: String) {
    fun getIconId() = iconId
    fun getName() = name
}
