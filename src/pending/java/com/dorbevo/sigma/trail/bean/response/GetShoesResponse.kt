/*
 * Response holding the user's last-used shoes and whether they own any shoes. It is filled from
 * JSON through the SerializedName keys and can be passed between Android components as a
 * Parcelable. Each nullable field is written behind a presence int, so null survives the round
 * trip.
 */
package com.dorbevo.sigma.trail.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetShoesResponse(
    /**
     * 上次使用过的鞋
     */
    @SerializedName("lastShoesInfo")
    val lastShoesInfo: LastShoesInfo? = null, // 上次使用过的鞋
    /**
     * 是否有鞋子
     */
    @SerializedName("hasShoes")
    val hasShoes: Boolean? = null // 是否有鞋子
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 or 0 marks whether a LastShoesInfo follows, and createFromParcel reads this
        // flag before it reads the nested fields.
        if (lastShoesInfo != null) {
            parcel.writeInt(1)
            lastShoesInfo.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // A nullable Boolean takes two ints. For example, false writes 1 then 0, while null writes
        // only 0.
        if (hasShoes != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hasShoes) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetShoesResponse> {
            override fun createFromParcel(parcel: Parcel): GetShoesResponse {
                // Reads must match the write order exactly: the shoes flag and object come first,
                // then the Boolean flag and value.
                return GetShoesResponse(
                    if (parcel.readInt() != 0) LastShoesInfo.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                )
            }

            override fun newArray(size: Int): Array<GetShoesResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
