package com.ixvetor.yydm.adapter

import com.ixvetor.yydm.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ImageAdapter(list: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_image, list) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_image, item)
    }
}
