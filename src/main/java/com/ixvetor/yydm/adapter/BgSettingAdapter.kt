/*
 * Shows the selectable options of one background setting group, highlighting the selected one.
 * Type 7 holds colours, types 8, 9 and 18 hold images, type 10 holds custom images and type 11
 * holds music. The constructor picks a layout by type and takes its items from
 * SettingOptions.getBgOptions(type), while selectedPos comes from BaseSettingAdapter. For music,
 * the close button resets the shared type-11 option list to a single add item, stops AudioPlayer
 * and reports through changeListener.
 */
package com.ixvetor.yydm.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.yydm.R
import com.ixvetor.yydm.entity.BgSettingChildModel
import com.ixvetor.yydm.util.AudioPlayer
import com.ixvetor.yydm.util.SettingOptions
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BgSettingAdapter(type: Int) : BaseSettingAdapter<BgSettingChildModel, BaseViewHolder>(
    when (type) {
        18 -> R.layout.item_text_child_1
        8, 9, 10 -> R.layout.item_text_child_1
        7 -> R.layout.item_text_child
        else -> R.layout.item_text_child_2
    }, SettingOptions.getBgOptions(type)
) {
    // Nullable: the music close button sends a notification only after a listener has been set.
    var changeListener: SettingOptions.Callback? = null

    // Wraps a Kotlin lambda in SettingOptions.Callback, so callers don't have to implement the
    // interface.
    fun setChangeListener(listener: () -> Unit) {
        changeListener = SettingOptions.Callback { listener() }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: BgSettingChildModel) {

        when (item.type) {
            18 -> {
                val iv = holder.getView<ImageView>(R.id.iv_image)
                Glide.with(context).load(item.bgId).into(iv)
                // isSelected is set on every bind in both directions, so a recycled view doesn't
                // keep a stale highlight.
                if (holder.adapterPosition != selectedPos) iv.isSelected = false
                else iv.isSelected = true
            }
            8, 9, 10 -> {
                val iv = holder.getView<ImageView>(R.id.iv_image)
                if (item.type == 10) {
                    // the first custom item is the "add" button, the rest are picked files
                    if (holder.adapterPosition == 0) Glide.with(context).load(item.bgId).into(iv)
                    else Glide.with(context).load(item.path).into(iv)
                } else Glide.with(context).load(item.bgId).into(iv)
                if (holder.adapterPosition != selectedPos) iv.isSelected = false
                else iv.isSelected = true
            }
            7 -> {

                val iv = holder.getView<TextView>(R.id.tv_text)
                iv.setBackgroundResource(item.bgId)

                // A colour of "-1" skips this styling, so that item keeps its plain bgId
                // background.
                if(item.color != "-1") iv.post {
                    // The cast assumes bgId is a shape drawable. A selected item gets a 1dp
                    // stroke, checked against the adapter position at the moment the post runs.
                    val gradientDrawable = iv.background as GradientDrawable
                    gradientDrawable.setStroke(if (holder.adapterPosition == selectedPos) SizeUtils.dp2px(1F) else 0, ColorUtils.getColor(R.color.c_32c5ff))
                    gradientDrawable.cornerRadius = SizeUtils.dp2px(5F).toFloat()
                    gradientDrawable.setColor(Color.parseColor(item.color))
                }

            }
            11 -> {
                val iv = holder.getView<ImageView>(R.id.iv_image)
                // Empty text means no music is chosen yet, so the add image is shown instead of
                // the music row.
                if(item.text == ""){
                    iv.visibility = View.VISIBLE
                    holder.setGone(R.id.ll_music, true)
                    Glide.with(context).load(item.bgId).into(iv)
                }else{
                    iv.visibility = View.GONE
                    holder.setGone(R.id.ll_music, false)
                    holder.setText(R.id.tv_name, item.text)
                    holder.getView<ImageView>(R.id.iv_music_close).setOnClickListener {
                        // drop the chosen music and fall back to the "add" item
                        removeAt(holder.adapterPosition)
                        // The option list in SettingOptions is reset as well, so a type-11 adapter
                        // built later also starts from the add item.
                        SettingOptions.getBgOptions(11).clear()
                        SettingOptions.getBgOptions(11).add(BgSettingChildModel(11, R.mipmap.ic_bg_custom_add, 0))
                        AudioPlayer.getInstance().stop()
                        setList(SettingOptions.getBgOptions(11))
                        changeListener?.onResult()
                    }
                }
            }
        }
    }
}
