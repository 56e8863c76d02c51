/*
 * Binds each drawable resource id to an item_image row, showing the image in iv_image and, in
 * tv_word, the string resource that shares the drawable's entry name.
 */
package com.ixvetor.yydm.adapter

import com.ixvetor.yydm.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ImageAdapter(list: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_image, list) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_image, item)
        // the row's word is the string named as its image
        val res = context.resources
        holder.setText(R.id.tv_word, res.getIdentifier(res.getResourceEntryName(item), "string", context.packageName))
    }
}
