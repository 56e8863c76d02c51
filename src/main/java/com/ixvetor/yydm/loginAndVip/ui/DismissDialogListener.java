/*
 * A stateless action listener that only dismisses the dialog it is attached to, so every dialog
 * can share one instance.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissDialogListener implements QMUIDialogAction.ActionListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
