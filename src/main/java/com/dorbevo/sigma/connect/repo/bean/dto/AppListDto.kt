/*
 * Carries the list of app connection statuses, parsed by Gson from appList and passed between
 * Android components as a Parcelable. The parcel holds a presence flag, then the size, then each
 * AppStatusDto in its own layout. AppListDtoCreator reads them back in the same order.
 */
package com.dorbevo.sigma.connect.repo.bean.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppListDto(
    @SerializedName("appList") val appList: List<AppStatusDto>? = listOf(),
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (appList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(appList.size)
                appList.forEach { it.writeToParcel(this, flags) }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppListDto> = AppListDtoCreator()
    }

    class AppListDtoCreator : Parcelable.Creator<AppListDto> {
        override fun createFromParcel(parcel: Parcel) = AppListDto(
            appList = parcel.run {
                // An empty list writes 1 then 0 and reads back as an empty list, while a null list
                // writes only 0 and reads back as null.
                if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    ArrayList<AppStatusDto>(size).apply {
                        repeat(size) {
                            add(AppStatusDto.CREATOR.createFromParcel(this@run))
                        }
                    }
                }
            },
        )

        override fun newArray(size: Int) = arrayOfNulls<AppListDto?>(size)
    }
}
