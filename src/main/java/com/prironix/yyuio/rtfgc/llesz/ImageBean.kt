/*
 * Holds one immutable icon id for a diary entry's image, read through its getter.
 */
package com.prironix.yyuio.rtfgc.llesz

class ImageBean(private val iconId: Int) {
    fun getIconId() = iconId
}
