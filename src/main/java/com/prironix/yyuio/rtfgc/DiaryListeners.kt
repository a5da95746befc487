/*
 * Small listener classes that each hold the LPOTS screen as outer and forward a button or picker
 * event to it. Save and save-confirm call into LPOTS. Delete removes the diary with outer.diaryId
 * through DiaryRepository and then reuses GoBackAction. The feel picker opens a FeelDialog and
 * writes the chosen bean back to LPOTS before refreshing the feel view.
 */
package com.prironix.yyuio.rtfgc

import android.view.View
import app.feature.common.dialog.common.FeelDialog
import app.module.diary.core.data.DiaryRepository
import app.ui.common.Callbacks

/** The save button: runs LPOTS's checks, then saves. */
class SaveClickListener(val outer: LPOTS) : Callbacks.Action {
    override fun onAction() {
        outer.onSaveClicked()
    }
}

/** The confirm button of the save-confirm dialog. */
class SaveConfirmAction(val outer: LPOTS) : Function0<Unit> {
    override fun invoke() {
        outer.saveDiary()
    }
}

/** The delete button: removes the shown diary, then goes back as GoBackAction does. */
class DeleteClickListener(val outer: LPOTS) : Callbacks.Action {
    override fun onAction() {
        // The diary is deleted before going back, so the list rebuilt on return no longer shows
        // it.
        DiaryRepository.delete(outer.diaryId)
        GoBackAction(outer).onAction()
    }
}

/** The feel picker: the chosen feel is stored, then the feel view is refreshed. */
class FeelSelectListener(val outer: LPOTS) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = FeelDialog(outer)
        dialog.setListener(FeelDialog.Listener { bean ->
            outer.feelBean = bean
            outer.updateFeelView()
        })
        dialog.show()
    }
}
