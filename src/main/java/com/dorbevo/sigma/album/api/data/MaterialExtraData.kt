/*
 * Carries a single optional string, fromType, across Android Parcels. writeToParcel writes it as
 * the only value, and ExtraDataCreator reads it back from the same position. Equality and the hash
 * code depend only on that string.
 */
package com.dorbevo.sigma.album.api.data

import android.os.Parcel
import android.os.Parcelable

class MaterialExtraData(
    val fromType: String?
) : Parcelable {

    /**
     * The no-argument form leaves fromType null, which writeString and readString carry through as
     * null.
     */
    constructor() : this(null)

    class ExtraDataCreator : Parcelable.Creator<MaterialExtraData> {
        override fun createFromParcel(parcel: Parcel): MaterialExtraData {
            return MaterialExtraData(parcel.readString())
        }

        override fun newArray(size: Int): Array<MaterialExtraData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialExtraData> = ExtraDataCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaterialExtraData) return false

        if (fromType != other.fromType) return false

        return true
    }

    override fun hashCode(): Int {
        return fromType?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MaterialExtraData(fromType=$fromType)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(fromType)
        }
    }
}
