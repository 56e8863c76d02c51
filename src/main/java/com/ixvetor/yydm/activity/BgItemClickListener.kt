package com.ixvetor.yydm.activity

import android.view.View
import com.ixvetor.yydm.adapter.BgSettingAdapter
import com.chad.library.a.a.c.d_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.doris.media.picker.model.MediaPickerParameter
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.g_2

internal class BgItemClickListener(
    internal val activity: MainActivity,
    private val adapter: BgSettingAdapter,
    internal val groupIndex: Int
) : d_2 {

    override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val item = this.adapter.w(position)

        if(item.type == 7 && position == 0){

            // first colour item opens the colour picker
            val builder = g_2(activity.dialogHelper).apply {
                y("颜色选择")
                w("颜色选择")
                l(false)
                m(false)
                v("确定", BgColorPickListener(this@BgItemClickListener, position))
                t("取消", DismissDialogListener)
            }
            builder.n().apply {
                setFlagView(BubbleFlag(activity.dialogHelper))
            }
            builder.k()

        }else if(item.type == 11){

            val launcher = activity.mediaPickerLauncher ?: return
            launcher.launch(MediaPickerParameter().audio().spanCount(1).requestCode(2))

        }else if(item.type == 10 && position == 0){

            val launcher = activity.mediaPickerLauncher ?: return
            launcher.launch(MediaPickerParameter().max(9).requestCode(1))

        }else if(this.adapter.selectAt(position)){

            this.adapter.notifyDataSetChanged()
            activity.applyBackgroundAt(groupIndex, position, null)

        }
    }
}
