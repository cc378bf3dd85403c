/*
 * A crop shape with a size and an optional color and ratio but no corner radius. It is parcelled
 * as width, then height, then a flag-plus-value pair for each nullable field.
 */
package com.dorbevo.sigma.album.api.clip

import android.os.Parcel
import android.os.Parcelable
import app.util.CommonUtils

class Rectangle(
    override val width: Int,
    override val height: Int,
    override val color: Int?,
    val originalRatio: Float?
) : CropShape {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        if (color == null) {
            dest.writeInt(0)
        } else {
            CommonUtils.writeParcelInts(dest, 1, color)
        }
        if (originalRatio == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(originalRatio)
        }
    }

    companion object CREATOR : Parcelable.Creator<Rectangle> {
        override fun createFromParcel(parcel: Parcel): Rectangle {
            // Each nullable argument reads its flag first and reads the value only when the flag
            // is non-zero, matching the conditional writes in writeToParcel. Reordering any read
            // shifts every later field.
            return Rectangle(
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
            )
        }

        override fun newArray(size: Int): Array<Rectangle?> {
            return arrayOfNulls(size)
        }
    }
}
