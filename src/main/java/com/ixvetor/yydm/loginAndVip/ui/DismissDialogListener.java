package com.ixvetor.yydm.loginAndVip.ui;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

final class DismissDialogListener implements c.b {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void a(b dialog, int index) {
        dialog.dismiss();
    }
}
