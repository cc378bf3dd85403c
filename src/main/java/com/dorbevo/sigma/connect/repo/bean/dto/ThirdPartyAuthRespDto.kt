/*
 * Wraps an optional ThirdPartyWarnInfo from a Gson response so it can pass through a Parcel. A
 * leading int flag tells a missing value apart from a present one, whose fields follow the flag.
 */
package com.dorbevo.sigma.connect.repo.bean.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ThirdPartyAuthRespDto(
    @SerializedName("warnInfo")
    val warnInfo: ThirdPartyWarnInfo? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (warnInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested object writes its fields straight into the same parcel. The reader must
            // consume them right after the flag, in the order ThirdPartyWarnInfo defines.
            warnInfo.writeToParcel(dest, flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<ThirdPartyAuthRespDto> {
        override fun createFromParcel(parcel: Parcel): ThirdPartyAuthRespDto {
            return ThirdPartyAuthRespDto(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ThirdPartyWarnInfo.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(i: Int): Array<ThirdPartyAuthRespDto?> {
            return arrayOfNulls(i)
        }
    }

}
