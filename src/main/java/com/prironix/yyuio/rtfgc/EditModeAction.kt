/*
 * Switches the LPOTS diary screen from viewing to editing, reaching the activity through
 * EditClickListener's outer. It sets forceEdit, shows the save control, hides edit and delete, and
 * enables the title and content inputs and the image, weather and feel rows. It is handed to
 * loadInterstitialAd as the callback, so it runs whenever that helper invokes it.
 */
package com.prironix.yyuio.rtfgc

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xd.powersave.justfun.R
import kotlin.jvm.functions.Function0

class EditModeAction(val outer: EditClickListener) :
    Function0<Unit> {
    override fun invoke() {

            // The force-edit flag is set first; the rest switches the screen to edit mode: save
            // shown, edit and delete hidden, inputs enabled.
            outer.outer.forceEdit = true
            // Each lookup expects the id in the current layout; a missing view throws on first
            // property access.
            val tvSave = outer.outer.findViewById<TextView>(R.id.iv_write_diary_save)
            tvSave.visibility = View.VISIBLE

            val tvEdit = outer.outer.findViewById<ImageView>(R.id.iv_write_diary_edit)
            tvEdit.visibility = View.GONE

            val ivDelete = outer.outer.findViewById<ImageView>(R.id.iv_write_diary_delete)
            ivDelete.visibility = View.GONE

            val etTitle = outer.outer.findViewById<EditText>(R.id.et_title)
            etTitle.isEnabled = true

            val etContent = outer.outer.findViewById<EditText>(R.id.et_content)
            etContent.isEnabled = true

            val llImg = outer.outer.findViewById<LinearLayout>(R.id.ll_img)
            // Enabling a row lets its own click listener fire again; it does not change the
            // enabled state of its children.
            llImg.isEnabled = true

            val llWeather = outer.outer.findViewById<LinearLayout>(R.id.ll_select_weather)
            llWeather.isEnabled = true

            val llFeel = outer.outer.findViewById<LinearLayout>(R.id.ll_select_feel)
            llFeel.isEnabled = true



    }
}
