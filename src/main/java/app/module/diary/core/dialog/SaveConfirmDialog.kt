package app.module.diary.core.dialog

import android.content.Context

/** The diary's save-confirm dialog: confirm runs the listener (the save) and closes. */
class SaveConfirmDialog(context: Context) : ExitConfirmDialog(context, "确定保存这篇日记吗？")
