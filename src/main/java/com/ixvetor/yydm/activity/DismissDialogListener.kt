package com.ixvetor.yydm.activity

import android.content.DialogInterface

/**
 * Dismisses the dialog on click; the background colour picker uses it as its cancel button.
 */
internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
