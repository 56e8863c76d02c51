package com.ixvetor.yydm.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.ixvetor.yydm.R
import com.ixvetor.yydm.entity.TextSettingChildModel
import com.ixvetor.yydm.util.ThisUtils
import com.blankj.utilcode.util.e_2
import com.blankj.utilcode.util.n
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TextSettingAdapter(type: Int) : BaseSettingAdapter<TextSettingChildModel, BaseViewHolder>(
    R.layout.item_text_child,
    ThisUtils.getTextOptions(type)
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
                        gradientDrawable.setStroke(if (holder.adapterPosition == selectedPosition) n.a(1F) else 0, e_2.a(R.color.c_32c5ff))
                        gradientDrawable.cornerRadius = n.a(5F).toFloat()
                        gradientDrawable.setColor(Color.parseColor(item.color))
                    }
                }
                return
            }
            1, 3, 4, 6 -> iv.setBackgroundResource(item.bgId)
            5 -> {
                iv.setBackgroundResource(item.bgId)
                iv.text = "Aa"
                iv.typeface = ThisUtils.fonts[holder.adapterPosition]
            }

            else -> return
        }

        if(item.type == 3 || item.type == 4) iv.text = item.text

        if (holder.adapterPosition != selectedPosition){
            iv.isSelected = false
            return
        }
        iv.isSelected = true
    }
}
