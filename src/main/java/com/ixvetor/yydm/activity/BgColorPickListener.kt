/*
 * Confirm-button handler for the background colour picker. It passes the picked envelope, together
 * with the parent listener's group index and the tapped position, to MainActivity.updateBgSetting.
 */
package com.ixvetor.yydm.activity

import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener

internal class BgColorPickListener(
    private val parent: BgItemClickListener,
    private val position: Int
) : ColorEnvelopeListener {
    override fun onColorSelected(envelope: ColorEnvelope?, fromUser: Boolean) {
        parent.activity.updateBgSetting(parent.groupIndex, position, envelope)
    }
}
