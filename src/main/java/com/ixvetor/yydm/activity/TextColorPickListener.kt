package com.ixvetor.yydm.activity

import com.skydoves.colorpickerview.e_2
import com.skydoves.colorpickerview.r.a

internal class TextColorPickListener (
    private val parent: TextItemClickListener,
    private val position: Int
) : a {
    override fun a(envelope: e_2?, fromUser: Boolean) {
        parent.activity.animator.cancel()
        parent.activity.applyTextSettingAt(parent.groupIndex, position, envelope)
        parent.activity.refitText()
    }
}
