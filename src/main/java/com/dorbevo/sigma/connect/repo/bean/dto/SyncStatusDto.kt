/*
 * Carries a Gson-mapped list of ConnectResultStatus entries across a Parcel. writeToParcel writes
 * a presence flag, then a count, then each element in order. CREATOR reads the same sequence back
 * and hands each element to ConnectResultStatus.CREATOR, so the writer and the reader must change
 * together.
 */
package com.dorbevo.sigma.connect.repo.bean.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SyncStatusDto(
    @SerializedName("syncInfoList")
    val syncInfoList: List<ConnectResultStatus>? = emptyList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flag 0 marks a null list and nothing follows it. An empty list writes 1 and then size 0,
        // and it reads back as an empty list rather than null.
        if (syncInfoList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(syncInfoList.size)
            syncInfoList.forEach {
                it.writeToParcel(dest, flags)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<SyncStatusDto> {
        override fun createFromParcel(parcel: Parcel): SyncStatusDto {
            val syncInfoList = if (parcel.readInt() == 0) {
                null
            } else {
                // The count written before the elements sets how many reads follow.
                val size = parcel.readInt()
                val list: MutableList<ConnectResultStatus> = ArrayList(size)
                for (i in 0 until size) {
                    list.add(ConnectResultStatus.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return SyncStatusDto(
                syncInfoList
            )
        }

        override fun newArray(i: Int): Array<SyncStatusDto?> {
            return arrayOfNulls(i)
        }
    }

}
