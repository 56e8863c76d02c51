/*
 * Adds single selection to a BaseQuickAdapter. selectAt moves the highlight and refreshes only the
 * rows that changed.
 */
package com.ixvetor.yydm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseSettingAdapter<T, VH : BaseViewHolder>(layoutId: Int, data: MutableList<T>?) :
    BaseQuickAdapter<T, VH>(layoutId, data) {

    /**选中的位置，-1 为未选中*/
    var selectedPos = -1

    /**选中 position，选中项有变化时返回 true*/
    fun selectAt(position: Int): Boolean {
        if (position == selectedPos) return false
        val oldPos = selectedPos
        selectedPos = position
        // At -1 no row was drawn as selected, so only the new row is refreshed.
        if (oldPos >= 0) notifyItemChanged(oldPos)
        notifyItemChanged(position)
        return true
    }
}
