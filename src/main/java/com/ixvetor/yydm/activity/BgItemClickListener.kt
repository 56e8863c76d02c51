/*
 * Handles taps in one background-settings group shown in MainActivity. It branches on the tapped
 * item's type: it can open a colour picker, launch the activity's media picker for audio or
 * images, or, for ordinary items, move the adapter's selection and push the change to the
 * activity. A picked colour comes back later through BgColorPickListener, which reads activity and
 * groupIndex from this listener.
 */
package com.ixvetor.yydm.activity

import android.view.View
import com.ixvetor.yydm.adapter.BgSettingAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.doris.media.picker.model.MediaPickerParameter
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.ColorPickerDialog

internal class BgItemClickListener(
    internal val activity: MainActivity,
    private val adapter: BgSettingAdapter,
    internal val groupIndex: Int
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val item = this.adapter.getItem(position)

        // Only position 0 of a type-7 list opens the picker; other type-7 positions fall through
        // to the plain selection branch below.
        if(item.type == 7 && position == 0){

            // first colour item opens the colour picker
            val builder = ColorPickerDialog.Builder(activity).apply {
                setTitle("颜色选择")
                setPreferenceName("颜色选择")
                attachAlphaSlideBar(false)
                attachBrightnessSlideBar(false)
                setPositiveButton("确定", BgColorPickListener(this@BgItemClickListener, position))
                setNegativeButton("取消", DismissDialogListener)
            }
            builder.colorPickerView.apply {
                setFlagView(BubbleFlag(activity))
            }
            builder.show()

        }else if(item.type == 11){

            // If the activity has no launcher yet, the tap is ignored without feedback.
            val launcher = activity.mediaPickerLauncher ?: return
            // Request code 2 marks an audio pick, shown in one column; the image branch below uses
            // code 1 and allows up to 9 files.
            launcher.launch(MediaPickerParameter().audio().spanCount(1).requestCode(2))

        }else if(item.type == 10 && position == 0){

            val launcher = activity.mediaPickerLauncher ?: return
            launcher.launch(MediaPickerParameter().max(9).requestCode(1))

        }else if(this.adapter.selectAt(position)){

            this.adapter.notifyDataSetChanged()
            activity.updateBgSetting(groupIndex, position, null)

        }
    }
}
