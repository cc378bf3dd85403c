/*
 * Describes a crop shape with a size, an optional color and ratio, and a corner radius, and
 * carries it across a Parcel. createFromParcel reads the fields in the order writeToParcel writes
 * them, so both must change together.
 */
package com.dorbevo.sigma.album.api.clip

import android.os.Parcel
import android.os.Parcelable
import app.util.CommonUtils

class Medal(
    override val width: Int,
    override val height: Int,
    override val color: Int?,
    private val originalRatio: Float?,
    val cornerRadius: Float
) : CropShape {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        // Nullable fields are written as a 0/1 flag int, followed by the value only when the flag
        // is non-zero. The reader expects the flag and then the color int from the non-null
        // branch.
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
        dest.writeFloat(cornerRadius)
    }

    companion object CREATOR : Parcelable.Creator<Medal> {
        override fun createFromParcel(parcel: Parcel): Medal {
            return Medal(
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readFloat(),
            )
        }

        override fun newArray(size: Int): Array<Medal?> {
            return arrayOfNulls(size)
        }
    }
}
