/*
 * A square crop shape whose width, height and color are fixed in code, so only the corner radius
 * crosses a Parcel.
 */
package com.dorbevo.sigma.album.api.clip

import android.os.Parcel
import android.os.Parcelable

class ShoePhoto(
    val cornerRadius: Float = 12f,
) : CropShape {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(cornerRadius)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Width and height always return 334 and color always returns null, however the instance was
     * built or unparcelled.
     */
    override val width: Int
        get() = 334

    override val height: Int
        get() = 334

    override val color: Int?
        get() = null

    companion object CREATOR : Parcelable.Creator<ShoePhoto> {
        override fun createFromParcel(parcel: Parcel): ShoePhoto {
            return ShoePhoto(
                parcel.readFloat(),
            )
        }

        override fun newArray(size: Int): Array<ShoePhoto?> {
            return arrayOfNulls(size)
        }
    }
}
