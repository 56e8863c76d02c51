/*
 * Binds saved barrage entries into template list cells, drawing each entry's background and
 * optional frame. The background source depends on bgType: a rounded solid colour, a bundled image
 * looked up in SettingOptions by bgPos, or a user file path. The frame comes from the type-9
 * option list, indexed by bgBoxPos.
 */
package com.ixvetor.yydm.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.ixvetor.yydm.R
import com.ixvetor.yydm.entity.BarrageModel
import com.ixvetor.yydm.util.SettingOptions
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BarrageAdapter : BaseQuickAdapter<BarrageModel, BaseViewHolder>(R.layout.item_template) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: BarrageModel) {

        val bgIv = holder.getView<ImageView>(R.id.iv_bg)
        // No branch runs for any other bgType, so a recycled cell keeps whatever image it showed
        // before.
        when(item.bgType) {
            7 ->  {
                bgIv.setBackgroundResource(R.drawable.bg_base)
                // mutate() gives this view its own copy of the drawable, so recolouring it leaves
                // other users of bg_base unchanged.
                val gradientDrawable = bgIv.background.mutate() as GradientDrawable
                gradientDrawable.cornerRadius = SizeUtils.dp2px(15F).toFloat()
                // bgColor must be a colour string that parseColor accepts; otherwise this throws.
                gradientDrawable.setColor(Color.parseColor(item.bgColor))

                // The shape is moved from the background into the image slot, so it is drawn only
                // once.
                bgIv.setBackgroundResource(0)
                bgIv.setImageDrawable(gradientDrawable)
            }
            // RoundedCorners(15) is measured in pixels, unlike the 15dp radius used in the colour
            // branch.
            8 -> Glide.with(context).load(SettingOptions.getBgOptions(8)[item.bgPos].bgId).apply(RequestOptions.bitmapTransform(RoundedCorners(15))).into(bgIv)
            10 -> Glide.with(context).load(item.bgPath).apply(RequestOptions.bitmapTransform(RoundedCorners(15))).into(bgIv)
            18 -> Glide.with(context).load(SettingOptions.getBgOptions(18)[item.bgPos].bgId).apply(RequestOptions.bitmapTransform(RoundedCorners(15))).into(bgIv)
        }

        // A bgBoxPos of 0 means no frame, so the box background is cleared; positive values index
        // the type-9 options.
        if (item.bgBoxPos > 0) holder.setBackgroundResource(R.id.iv_bg_box, SettingOptions.getBgOptions(9)[item.bgBoxPos].bgId)
        else holder.setBackgroundResource(R.id.iv_bg_box, 0)
    }
}
