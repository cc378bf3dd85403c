/*
 * Carries a captured file's path, width and height as a Parcelable so it can travel in an Intent
 * or Bundle. The Parcel constructor reads path, width and height in the same order that
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor, so any field
 * change must be made in both places in the same order.
 */
package com.dorbevo.sigma.album.select.core

import android.os.Parcel
import android.os.Parcelable

data class CaptureResult(
    val path: String,
    val width: Int,
    val height: Int,
): Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CaptureResult> {
        override fun createFromParcel(parcel: Parcel): CaptureResult {
            return CaptureResult(parcel)
        }

        override fun newArray(size: Int): Array<CaptureResult?> {
            return arrayOfNulls(size)
        }
    }

}
