/*
 * Carries a single capture flag through a Parcel, encoding it as an int.
 */
package com.dorbevo.sigma.album.api.data

import android.os.Parcel
import android.os.Parcelable

data class CaptureConfig(
    val needCapture: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (needCapture) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CaptureConfig> {
        override fun createFromParcel(parcel: Parcel): CaptureConfig {
            // Any non-zero int becomes true, so the 1 that writeToParcel writes reads back as true
            // and 0 reads back as false.
            return CaptureConfig(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CaptureConfig?> {
            return arrayOfNulls(size)
        }
    }

}
