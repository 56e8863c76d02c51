/*
 * Shows one text setting group's options in a single layout, drawing each option according to its
 * type and marking the selected position. Type 2 draws coloured swatches, styled inside a post.
 * Types 1, 3, 4 and 6 show a background image, type 5 previews a font from SettingOptions.fonts by
 * position, and unknown types draw nothing.
 */
package com.ixvetor.yydm.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.ixvetor.yydm.R
import com.ixvetor.yydm.entity.TextSettingChildModel
import com.ixvetor.yydm.util.SettingOptions
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TextSettingAdapter(type: Int) : BaseSettingAdapter<TextSettingChildModel, BaseViewHolder>(
    R.layout.item_text_child,
    SettingOptions.getTextOptions(type)
) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TextSettingChildModel) {

        val iv = holder.getView<TextView>(R.id.tv_text)

        when (item.type) {
            2 -> {
                iv.setBackgroundResource(item.bgId)
                iv.post {
                    if(item.color != "-1") {
                        val gradientDrawable = iv.background as GradientDrawable
                        gradientDrawable.setStroke(if (holder.adapterPosition == selectedPos) SizeUtils.dp2px(1F) else 0, ColorUtils.getColor(R.color.c_32c5ff))
                        gradientDrawable.cornerRadius = SizeUtils.dp2px(5F).toFloat()
                        gradientDrawable.setColor(Color.parseColor(item.color))
                    }
                }
                // Type 2 returns here, so its selection shows only as the stroke and never through
                // isSelected.
                return
            }
            1, 3, 4, 6 -> iv.setBackgroundResource(item.bgId)
            5 -> {
                iv.setBackgroundResource(item.bgId)
                iv.text = "Aa"
                // fonts is indexed by adapter position, so it needs at least as many entries as
                // the type-5 option list.
                iv.typeface = SettingOptions.fonts[holder.adapterPosition]
            }

            else -> return
        }

        // Only types 3 and 4 show the item's own text.
        if(item.type == 3 || item.type == 4) iv.text = item.text

        // Both states are set on every bind, so a recycled view doesn't keep a stale highlight.
        if (holder.adapterPosition != selectedPos){
            iv.isSelected = false
            return
        }
        iv.isSelected = true
    }
}
