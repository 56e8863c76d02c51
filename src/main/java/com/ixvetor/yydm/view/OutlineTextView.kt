/*
 * A TextView that, while outline is on, draws its text twice: first as an 8-pixel black stroke,
 * then normally on top. setTextColor inside onDraw would request a redraw, and drawingOutline
 * marks that window so no endless draw loop starts.
 */
package com.ixvetor.yydm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class OutlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**是否描边*/
    var outline = false
        set(value) {
            field = value
            invalidate()
        }

    private var drawingOutline = false

    override fun onDraw(canvas: Canvas) {
        if (outline) {
            // 先画描边，再画文字
            val fillColors = textColors
            drawingOutline = true
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 8f
            setTextColor(Color.BLACK)
            super.onDraw(canvas)
            paint.style = Paint.Style.FILL
            setTextColor(fillColors)
            drawingOutline = false
        }
        super.onDraw(canvas)
    }

    override fun invalidate() {
        // 描边时换色不重绘
        if (!drawingOutline) super.invalidate()
    }
}
