package com.ixvetor.yydm.activity

import android.view.View
import com.ixvetor.yydm.adapter.TextSettingAdapter
import com.chad.library.a.a.c.d_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.g_2

internal class TextItemClickListener(
    internal val activity: MainActivity,
    private val adapter: TextSettingAdapter,
    internal val groupIndex: Int
) : d_2 {

    override fun a(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

        val item = this.adapter.w(position)

        if(item.type == 2 && position == 0){
            // first colour item opens the colour picker
            val builder = g_2(activity.dialogHelper).apply {
                y("颜色选择")
                w("颜色选择")
                l(false)
                m(false)
                v("确定", TextColorPickListener(this@TextItemClickListener, position))
                t("取消", CancelDialogListener)
            }
            builder.n().apply {
                setFlagView(BubbleFlag(activity.dialogHelper))
            }
            builder.k()
        }
        else if(this.adapter.selectAt(position)){

            activity.animator.cancel()
            this.adapter.notifyDataSetChanged()
            activity.applyTextSettingAt(groupIndex, position, null)
            activity.refitText()

        }
    }
}
