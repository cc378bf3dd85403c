/*
 * Warning with a numeric type and a description, read from JSON. It is written to a Parcel as an
 * int followed by a string, and CREATOR reads them back in that order.
 */
package com.dorbevo.sigma.trail.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WarningInfo(
    @SerializedName("type")
    val type: Int,
    @SerializedName("warnDesc")
    val warnDesc: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(warnDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WarningInfo> {
            // Calling toString on the read gives a non-null String, so if the Parcel has a null
            // string the description becomes the text "null".
            override fun createFromParcel(parcel: Parcel): WarningInfo {
                return WarningInfo(
                    parcel.readInt(),
                    parcel.readString().toString()
                )
            }

            override fun newArray(size: Int): Array<WarningInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
