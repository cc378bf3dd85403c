/*
 * Circular crop shape whose width and height are both twice the radius. It is parcelled as the
 * radius, a flag for whether a color is present, and then the color only when there is one.
 */
package com.dorbevo.sigma.album.api.clip

import android.os.Parcel
import android.os.Parcelable

/**
 * 圆形
 */
class Circle(val radius: Int, override val color: Int?) : CropShape {

    override val width: Int
        get() = radius * 2

    override val height: Int
        get() = radius * 2

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(radius)
        // A flag of 1 means a color follows. CircleCreator reads this flag before it decides
        // whether to read another int, so this write order must match that read order.
        parcel.writeInt(color?.let { 1 } ?: 0)
        color?.let { parcel.writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Circle> = CircleCreator()
    }

    class CircleCreator : Parcelable.Creator<Circle> {

        override fun createFromParcel(source: Parcel): Circle {
            val radius = source.readInt()
            return Circle(radius, if (source.readInt() == 0) null else source.readInt())
        }

        override fun newArray(size: Int): Array<Circle?> {
            return arrayOfNulls(size)
        }
    }
}
