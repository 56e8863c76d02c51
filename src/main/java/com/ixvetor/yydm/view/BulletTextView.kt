/*
 * A custom View that draws one line of text up to three times per frame: an optional stroked
 * outline, an optional shadow offset by 30 pixels, and an optional plain fill. The outline and
 * shadow paints copy size, typeface, flags and alpha from mPaint on every draw. Setters for text,
 * rotation and dx redraw at once, while the size and color setters only update a paint. The
 * typeface is loaded from assets once, during construction.
 */
package com.ixvetor.yydm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView

class BulletTextView : View {

    private val defaultText = "最喜欢的爱豆！"
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var ismb  =false
    var isyy  =false
    private var strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var panyy = Paint(Paint.ANTI_ALIAS_FLAG)
    var isfill = true
   
    private var mFace : Typeface? =null
    /**
     * Horizontal drawing position in pixels, used for all three layers.
     */
    private var dx = 0f
        set(value) {
            field = value
            invalidate()
        }

    var text: String = defaultText
        set(value) {
            // Blank input such as "   " falls back to defaultText, so the text is never blank.
            field = if (value.isBlank()) {
                defaultText
            } else {
                value
            }
            invalidate()
        }

    /**
     * Outline and shadow pick this size up from mPaint in onDraw; it shows on the next redraw
     * because this setter does not invalidate.
     */
    var textSize: Float = 200f
        set(value) {
            field = value
            mPaint.textSize = field
        }

    var textColor: Int = Color.WHITE
        set(value) {
            field = value
            mPaint.color = field
        }
    var textyyColor: Int = Color.BLACK
        set(value) {
            field = value
            panyy!!.color = field
        }
    var textmbColor: Int = Color.BLACK
        set(value) {
            field = value
            strokePaint.color = field
        }
    /**
     * The default of 360 is a full turn, so the view appears unrotated.
     */
    private var mDegrees : Int = 360
    private fun getBaseLineDistance(): Float {
        val fm = mPaint.fontMetrics
        // This is half the text height minus the descent, e.g. ascent -80 and descent 20 give
        // 100/2 - 20 = 30, so adding it to the vertical center centers the glyphs.
        return (fm.descent - fm.ascent) / 2 - fm.descent
    }

    private fun init() {
        mPaint.color = textColor
        mPaint.textSize = textSize
        strokePaint.color = textmbColor
        panyy!!.color = textyyColor
        mFace = Typeface.createFromAsset(this.getContext().getAssets(), "Gabriola.ttf")
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so init and the TextView creation run however the
     * view is built.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
        outlineTextView = TextView(context)
    }

    fun getTextWidth(): Float {
        return mPaint.measureText(text)
    }
    private lateinit var outlineTextView : TextView
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = dx
        val y = measuredHeight / 2f + getBaseLineDistance()

        mPaint.setStyle(Paint.Style.FILL)
        mPaint.typeface = mFace

        // Rotation comes after translation, so the pivot point is offset by the padding.
        canvas?.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas?.rotate(mDegrees.toFloat(),width/2f,height/2f)
       

        Log.i("GetMsgEvent", "onDraw: "+ismb)
        // The layers draw outline, then shadow, then fill, and each later layer covers the earlier
        // ones.
        if (ismb) {
            if (strokePaint == null) {
                strokePaint = TextPaint()

            }
            strokePaint.textSize = mPaint.textSize

            strokePaint.typeface = mFace

            strokePaint.flags = mPaint.flags

            strokePaint.alpha = mPaint.alpha

            strokePaint.setStyle(Paint.Style.STROKE)

            strokePaint.setColor(textmbColor)

            // Half of this 8px stroke falls outside the glyph edge, which is the part left visible
            // around the fill.
            strokePaint.setStrokeWidth(8f)
            if (canvas != null) {
                canvas.drawText(text, x, y, strokePaint)
            }
        }
        if (isyy) {
            Log.i("sdasdasd", "onDraw: " + isyy)
            if (panyy == null) {
                panyy = TextPaint()
            }
            panyy.textSize = mPaint.textSize

            panyy.typeface = mFace

            panyy.flags = mPaint.flags

            panyy.alpha = mPaint.alpha

            panyy.style = Paint.Style.FILL

            panyy.color = textyyColor

            panyy.strokeWidth = 4f
            if (canvas != null) {
                // shadow is drawn offset down and to the right
                canvas.drawText(text, x + 30, y + 30, panyy)
            }
        }
        if (isfill) {
            if (canvas != null) {
                canvas.drawText(text, x, y, mPaint)
            }
        }
    }

    fun setDegrees(degrees : Int) {
        mDegrees = degrees
        invalidate()
    }
    /**
     * This does not invalidate, so the new typeface appears on the next redraw.
     */
    fun settype (tyepface: Typeface) {
        mFace = tyepface
    }
}
