/*
 * Carries an optional CoordinateInfo through Android parcels, with equality and hash based only on
 * that field.
 */
package com.dorbevo.sigma.album.preview.view

import android.os.Parcel
import android.os.Parcelable

class Options(
    val materialCoordinate: CoordinateInfo?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Options) return false

        if (materialCoordinate != other.materialCoordinate) return false

        return true
    }

    override fun hashCode(): Int {
        return materialCoordinate?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Options(materialCoordinate=$materialCoordinate)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading int flag (0 for null, 1 otherwise) is written before the coordinate's own
        // fields. CREATOR reads this flag first, so both sides must keep the same order.
        if (materialCoordinate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            materialCoordinate.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Options> {
            override fun createFromParcel(parcel: Parcel): Options {
                // Reading 0 returns null without consuming any more parcel data. Any other value
                // passes the parcel on to CoordinateInfo.CREATOR.
                return Options(
                    if (parcel.readInt() == 0) null else CoordinateInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Options?> = arrayOfNulls(size)
        }
    }
}
