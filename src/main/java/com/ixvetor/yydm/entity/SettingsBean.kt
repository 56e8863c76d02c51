/*
 * Holds a set of display settings and flattens it to and from an Android Parcel so it can travel
 * in an Intent or Bundle. writeToParcel and Creator.createFromParcel must handle the same fields
 * in the same order, because the parcel carries no field names.
 */
package com.ixvetor.yydm.entity

import android.os.Parcel
import android.os.Parcelable

data class SettingsBean(var duration:Int,var size:Int,var textcolor:Int,var bgcolor:Int,var px:Int,var texttype:ArrayList<Int>?,var bgpic:Int,var face:Int):Parcelable{
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(duration)
            writeInt(size)
            writeInt(textcolor)
            writeInt(bgcolor)
            writeInt(px)
            // The nullable list is written as a marker, 0 for null, otherwise 1 followed by the
            // length and each element, so [2, 5] becomes 1, 2, 2, 5.
            if (texttype == null) writeInt(0) else {
                writeInt(1)
                writeInt(texttype!!.size)
                texttype!!.forEach { writeInt(it) }
            }
            writeInt(bgpic)
            writeInt(face)
        }
    }
    class Creator : Parcelable.Creator<SettingsBean> {
        override fun createFromParcel(source: Parcel): SettingsBean {
                var duration:Int
                var size:Int
                var textcolor:Int
                var bgcolor:Int
                var px:Int
                var texttype: ArrayList<Int>?
                var bgpic:Int
                var face:Int
                with(source) {
                duration = readInt()
                size = readInt()
                textcolor = readInt()
                bgcolor = readInt()
                px = readInt()
                // Reads the marker written above. This inner size is only the list length and
                // shadows the size setting just read, which is the one passed to the constructor
                // below.
                texttype = if (readInt() == 0) null else {
                    val size = readInt()
                    ArrayList<Int>(size).apply {
                        var n = size
                        while (n != 0) {
                            this.add(readInt())
                             n--
                        }
                    }
                }
                bgpic = readInt()
                face=readInt()
                }

            return SettingsBean(duration,size,textcolor, bgcolor,px,texttype,bgpic,face)
        }
        override fun newArray(size: Int): Array<SettingsBean?>  = arrayOfNulls(size)
    }
    companion object {
        /**
         * JvmField exposes CREATOR as a static field on the class, where the Android framework
         * looks for it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsBean> = Creator()
    }
}
