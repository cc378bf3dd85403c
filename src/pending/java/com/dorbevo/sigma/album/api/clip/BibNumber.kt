/*
 * Rounded crop frame for a bib number. It carries a pixel size, an optional color, an optional
 * width-to-height ratio and a corner radius. Each nullable field is parcelled as an int flag (0
 * when absent), followed by the value only when present. BibNumberCreator reads the fields back in
 * the same order.
 */
package com.dorbevo.sigma.album.api.clip

import android.os.Parcel
import android.os.Parcelable
import app.util.CommonUtils

/**
 * 号码布裁切形状
 */
class BibNumber(
    val destWidth: Int,
    val destHeight: Int,
    override val color: Int?,
    val originalRatio: Float?,
    val cornerRadius: Float,
) : CropShape {

    override val width: Int
        get() = destWidth

    override val height: Int
        get() = destHeight

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(destWidth)
        parcel.writeInt(destHeight)
        color.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                // The reader expects a nonzero flag followed by the color int, so this call must
                // produce that pair in that order.
                CommonUtils.writeParcelInts(parcel, 1, it)
            }
        }
        originalRatio.let {
            if(it==null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                parcel.writeFloat(it)
            }
        }
        parcel.writeFloat(cornerRadius)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BibNumber> = BibNumberCreator()
    }


    class BibNumberCreator : Parcelable.Creator<BibNumber> {

        override fun createFromParcel(source: Parcel): BibNumber {
            val width = source.readInt()
            val height = source.readInt()
            val color = if (source.readInt() == 0) null else source.readInt()
            // A ratio flag of 0 yields null. ClipActivity passes 332f / 192f, about 1.73.
            val ratio = if (source.readInt() == 0) null else source.readFloat()
            val radius = source.readFloat()
            return BibNumber(width, height, color, ratio, radius)
        }

        override fun newArray(size: Int): Array<BibNumber?> {
            return arrayOfNulls(size)
        }
    }
}
