package com.ixvetor.yydm.activity

import android.content.DialogInterface

/**
 * Stateless platform dialog button listener that dismisses its dialog; the text colour picker uses
 * it as its cancel button.
 */
internal object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
