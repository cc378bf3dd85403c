/*
 * Holds the result of syncing one third-party data type: its type code, description, status and
 * synced count. As a Parcelable, each nullable Int is written as a presence flag followed by its
 * value. StructCreator reads the fields back in the same order, with the description as a plain
 * string between them.
 */
package com.dorbevo.sigma.connect.repo.bean.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConnectResultStatus(
    @SerializedName("thirdDataType") val thirdDataType: Int? = null,
    @SerializedName("thirdDataTypeDesc") val thirdDataTypeDesc: String? = "",
    @SerializedName("status") val status: Int? = null,
    @SerializedName("synCount") val synCount: Int? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // For example, thirdDataType=3 writes 1,3 and null writes just 0, so the reader reads
            // a value only after a nonzero flag.
            if (thirdDataType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(thirdDataType)
            }
            writeString(thirdDataTypeDesc)
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(status)
            }
            if (synCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(synCount)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConnectResultStatus> = StructCreator()
    }

    class StructCreator : Parcelable.Creator<ConnectResultStatus> {
        override fun createFromParcel(parcel: Parcel) = ConnectResultStatus(
            thirdDataType = if (parcel.readInt() == 0) null else parcel.readInt(),
            thirdDataTypeDesc = parcel.readString(),
            status = if (parcel.readInt() == 0) null else parcel.readInt(),
            synCount = if (parcel.readInt() != 0) parcel.readInt() else null,
        )

        override fun newArray(size: Int) = arrayOfNulls<ConnectResultStatus?>(size)
    }
}
