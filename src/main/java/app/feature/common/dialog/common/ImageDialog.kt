/*
 * Image picker with three labelled icons; a tap turns the chosen index into an ImageBean for the
 * listener.
 */
package app.feature.common.dialog.common

import android.content.Context
import com.prironix.yyuio.rtfgc.llesz.ImageBean
import com.xd.powersave.justfun.R

class ImageDialog(context: Context) : ChoiceDialog(
    context, "选择图片",
    intArrayOf(R.mipmap.ic_diary_image_sea, R.mipmap.ic_diary_image_forest, R.mipmap.ic_diary_image_sunset),
    arrayOf("大海", "森林", "晚霞")
) {
    fun interface Listener {
        fun onResult(bean: ImageBean)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onChoice(index: Int) {
        // ImageBean carries only the icon; the label shown in the row is not passed on.
        listener?.onResult(ImageBean(icons[index]))
    }
}
