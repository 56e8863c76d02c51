/*
 * Stateless QMUI dialog action that closes the dialog whose button was tapped, whatever its index.
 */
package com.ixvetor.yydm.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

internal object ActionDismissListener : com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
