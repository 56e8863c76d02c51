/*
 * Handles taps in one text-settings group shown in MainActivity. Position 0 of a type-2 list opens
 * a colour picker, whose confirm button goes through TextColorPickListener. Any other tap asks the
 * adapter to select the item; if the selection changed, the list is redrawn, the setting is
 * applied and the text is refitted. Both paths cancel the activity's animator before changing the
 * setting and call fitTextToView after it.
 */
package com.ixvetor.yydm.activity

import android.view.View
import com.ixvetor.yydm.adapter.TextSettingAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.ColorPickerDialog

internal class TextItemClickListener(
    internal val activity: MainActivity,
    private val adapter: TextSettingAdapter,
    internal val groupIndex: Int
) : OnItemClickListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

        val item = this.adapter.getItem(position)

        if(item.type == 2 && position == 0){
            // first colour item opens the colour picker
            val builder = ColorPickerDialog.Builder(activity).apply {
                setTitle("颜色选择")
                setPreferenceName("颜色选择")
                attachAlphaSlideBar(false)
                attachBrightnessSlideBar(false)
                setPositiveButton("确定", TextColorPickListener(this@TextItemClickListener, position))
                setNegativeButton("取消", CancelDialogListener)
            }
            builder.colorPickerView.apply {
                setFlagView(BubbleFlag(activity))
            }
            builder.show()
        }
        else if(this.adapter.selectAt(position)){

            activity.animator.cancel()
            this.adapter.notifyDataSetChanged()
            activity.updateTextSetting(groupIndex, position, null)
            activity.fitTextToView()

        }
    }
}
