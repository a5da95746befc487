/*
 * Mood picker with four labelled icons; a tap turns the chosen index into a FeelBean carrying that
 * icon and label for the listener.
 */
package app.feature.common.dialog.common

import android.content.Context
import com.prironix.yyuio.rtfgc.llesz.FeelBean
import com.xd.powersave.justfun.R

class FeelDialog(context: Context) : ChoiceDialog(
    context, "选择心情",
    intArrayOf(R.mipmap.icon_31, R.mipmap.ic_feel_calm, R.mipmap.ic_feel_sad, R.mipmap.ic_feel_angry),
    arrayOf("幸福", "平静", "难过", "生气")
) {
    fun interface Listener {
        fun onResult(bean: FeelBean)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onChoice(index: Int) {
        // With no listener set the choice is dropped, though ChoiceDialog still closes the dialog.
        listener?.onResult(FeelBean(icons[index], names[index]))
    }
}
