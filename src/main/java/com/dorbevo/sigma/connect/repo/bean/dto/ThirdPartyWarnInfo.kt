/*
 * Holds a nullable integer type and a warning message mapped by Gson. It flattens them into a
 * Parcel as a flag, an optional int and a string, and CREATOR reads them back in exactly that
 * order.
 */
package com.dorbevo.sigma.connect.repo.bean.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ThirdPartyWarnInfo(
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("warnMsg")
    val warnMsg: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An Int? cannot be written directly, so 0 means null and 1 is followed by the value. For
        // example, type 3 writes 1, 3.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        // writeString accepts null, so warnMsg needs no flag of its own.
        dest.writeString(warnMsg)
    }

    companion object CREATOR : Parcelable.Creator<ThirdPartyWarnInfo> {
        override fun createFromParcel(parcel: Parcel): ThirdPartyWarnInfo {
            return ThirdPartyWarnInfo(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString()
            )
        }

        override fun newArray(i: Int): Array<ThirdPartyWarnInfo?> {
            return arrayOfNulls(i)
        }
    }

}
