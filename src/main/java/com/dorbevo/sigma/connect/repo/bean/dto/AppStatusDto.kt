/*
 * Describes one third-party app's connection state, parsed by Gson and passed between components
 * as a Parcelable. writeToParcel and AppStatusDtoCreator must agree field for field. connected is
 * one int, while enable, type and isConnect are each a presence flag plus a value. The strings are
 * written directly, since writeString accepts null. warnInfo is a flag followed by its own layout,
 * and handbookConfig comes last.
 */
package com.dorbevo.sigma.connect.repo.bean.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppStatusDto(
    @SerializedName("connected") val connected: Boolean = false,
    @SerializedName("enable") val enable: Boolean? = false,
    @SerializedName("name") val name: String? = "",
    @SerializedName("iconUrl") val iconUrl: String? = "",
    @SerializedName("guideTxt") val guideTxt: String? = "",
    @SerializedName("warnMsg") val warnMsg: String? = "",
    @SerializedName("type") val type: Int? = 0,
    @SerializedName("isConnect") val isConnect: Boolean? = null,
    @SerializedName("warnInfo") val warnInfo: ThirdPartyWarnInfo? = null,
    @SerializedName("handbookConfig") val handbookConfig: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(if (connected) 1 else 0)
            // A nullable Boolean takes up to two ints: null writes 0, false writes 1,0 and true
            // writes 1,1.
            if (enable == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (enable) 1 else 0)
            }
            writeString(name)
            writeString(iconUrl)
            writeString(guideTxt)
            writeString(warnMsg)
            if (type == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(type)
            }
            if (isConnect == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isConnect) 1 else 0)
            }
            // Flag 1 is written before warnInfo's own fields so the reader knows to call
            // ThirdPartyWarnInfo.CREATOR; a null warnInfo writes only 0.
            warnInfo?.run {
                writeInt(1)
                writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }
            writeString(handbookConfig)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppStatusDto> = AppStatusDtoCreator()
    }

    class AppStatusDtoCreator : Parcelable.Creator<AppStatusDto> {
        /**
         * Kotlin evaluates these arguments in the order written, so each read takes the next slot
         * exactly as writeToParcel filled it; reordering them would shift every later field.
         */
        override fun createFromParcel(parcel: Parcel) = AppStatusDto(
            connected = parcel.readInt() != 0,
            enable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            name = parcel.readString(),
            iconUrl = parcel.readString(),
            guideTxt = parcel.readString(),
            warnMsg = parcel.readString(),
            type = if (parcel.readInt() == 0) null else parcel.readInt(),
            isConnect = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            warnInfo = if (parcel.readInt() != 0) {
                ThirdPartyWarnInfo.CREATOR.createFromParcel(parcel)
            } else {
                null
            },
            handbookConfig = parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<AppStatusDto?>(size)
    }
}
