/*
 * An enable flag and a click toast text that can be passed through an Android Parcel.
 * writeToParcel and ParcelCreator must handle the fields in the same order: the flag as an int,
 * then the string.
 */
package com.dorbevo.sigma.album.api.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Create[data] [DisableItemConfig].
 *
 * @param enable whether the item is enabled.
 * @param disableClickToast click alert text.
 */
data class DisableItemConfig(
    val enable: Boolean = true,
    val disableClickToast: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is stored as 1 or 0. It is read back as "not zero", so any nonzero int becomes
        // true.
        dest.writeInt(if (enable) 1 else 0)
        dest.writeString(disableClickToast)
    }

    class ParcelCreator : Parcelable.Creator<DisableItemConfig> {

        override fun createFromParcel(source: Parcel): DisableItemConfig {
            // The !! throws if the parcel yields a null string. That cannot happen for data
            // written by writeToParcel, because disableClickToast is non-null.
            return DisableItemConfig(source.readInt() != 0, source.readString()!!)
        }

        override fun newArray(size: Int): Array<DisableItemConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * DisableItemConfig default instance [DisableItemConfig].
         *
         */
        @JvmField
        val DEFAULT = DisableItemConfig(true)

        @JvmField
        val CREATOR: Parcelable.Creator<DisableItemConfig> = ParcelCreator()
    }

}
