/*
 * Last-used shoe record with id, image URL and name, read from JSON keys. It writes the three
 * strings to a Parcel in field order, and CREATOR reads them back in that same order.
 */
package com.dorbevo.sigma.trail.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LastShoesInfo(
    /**
     * 上次使用鞋id
     */
    @SerializedName("shoesId")
    val shoesId: String? = null, // 上次使用鞋id
    /**
     * 上次使用鞋图片url
     */
    @SerializedName("imgUrl")
    val imgUrl: String? = null, // 上次使用鞋图片url
    /**
     * 上次使用的鞋名字
     */
    @SerializedName("name")
    val name: String? = null // 上次使用的鞋名字
) : Parcelable {

    /**
     * Parcel strings can be null, so these nullable fields need no presence flag, unlike the
     * nested object in GetShoesResponse.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoesId)
        parcel.writeString(imgUrl)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LastShoesInfo> {
            // The positional arguments map to shoesId, imgUrl and name, so their order here must
            // match writeToParcel.
            override fun createFromParcel(parcel: Parcel): LastShoesInfo {
                return LastShoesInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LastShoesInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
