package com.ixvetor.yydm.activity

import com.skydoves.colorpickerview.e_2
import com.skydoves.colorpickerview.r.a

internal class BgColorPickListener(
    private val parent: BgItemClickListener,
    private val position: Int
) : a {
    override fun a(envelope: e_2?, fromUser: Boolean) {
        parent.activity.applyBackgroundAt(parent.groupIndex, position, envelope)
    }
}
