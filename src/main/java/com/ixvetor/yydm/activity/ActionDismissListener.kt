package com.ixvetor.yydm.activity

import com.qmuiteam.qmui.widget.dialog.b

internal object ActionDismissListener : com.qmuiteam.qmui.widget.dialog.c.b {
    override fun a(dialog: b, index: Int) {
        dialog.dismiss()
    }
}
