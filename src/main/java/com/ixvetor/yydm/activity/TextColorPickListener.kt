/*
 * Confirm-button handler for the text colour picker. It cancels the activity's running animator,
 * applies the picked colour to the group's text setting, and then refits the text to its view.
 */
package com.ixvetor.yydm.activity

import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener

internal class TextColorPickListener (
    private val parent: TextItemClickListener,
    private val position: Int
) : ColorEnvelopeListener {
    override fun onColorSelected(envelope: ColorEnvelope?, fromUser: Boolean) {
        parent.activity.animator.cancel()
        parent.activity.updateTextSetting(parent.groupIndex, position, envelope)
        parent.activity.fitTextToView()
    }
}
