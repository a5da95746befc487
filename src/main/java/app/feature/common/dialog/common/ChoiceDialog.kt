/*
 * Base for picker dialogs: a subclass passes a title and parallel icon and name arrays, and
 * receives the tapped index in onChoice. BaseDialog calls setupViews once the layout is set, and
 * setupViews builds one row item per icon.
 */
package app.feature.common.dialog.common

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.xd.powersave.justfun.R

/** A row of icons with names (the diary's pickers); a tap hands the choice on and closes. */
abstract class ChoiceDialog(
    context: Context,
    private val title: String,
    val icons: IntArray,
    val names: Array<String>
) : BaseDialog(context) {
    override val layoutId: Int
        get() = R.layout.dialog_diary_choice
    override val dimAmount: Float
        get() = 0.6f

    abstract fun onChoice(index: Int)

    override fun setupViews() {
        findViewById<TextView>(R.id.tv_choice_title).text = title
        val row = findViewById<LinearLayout>(R.id.ll_choices)
        // names needs at least as many entries as icons, since names[i] is read for every icon
        // index.
        for (i in icons.indices) {
            // Inflated against row without attaching, so row's layout params apply before addView.
            val item = layoutInflater.inflate(R.layout.item_diary_choice, row, false)
            item.findViewById<ImageView>(R.id.iv_choice).setImageResource(icons[i])
            item.findViewById<TextView>(R.id.tv_choice).text = names[i]
            item.setOnClickListener {
                // onChoice runs before dismiss, so the subclass hands on its result while the
                // dialog is still open.
                onChoice(i)
                dismiss()
            }
            row.addView(item)
        }
    }
}
