/*
 * Carries an app's identity settings (ids, platform, fingerprint, global domain, auth type,
 * service tag and a foreign flag) as a Parcelable, so the object can be written to a Parcel and
 * rebuilt from one. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.lorvodex.longlink

import android.os.Parcel
import android.os.Parcelable

class AppInfo() : Parcelable {

    @JvmField
    var appId: String = ""
    @JvmField
    var platform: String = ""
    @JvmField
    var deviceId: String = ""
    @JvmField
    var fingerprint: String = ""
    @JvmField
    var globalDomain: String = ""
    @JvmField
    var globalAuthType: String = ""
    @JvmField
    var globalServiceTag: String = ""
    @JvmField
    var isForeign: Boolean = false

    /**
     * Reads fields in the exact order writeToParcel writes them. Reordering or adding a field on
     * only one side shifts every later value. A null string read back becomes "".
     */
    constructor(parcel: Parcel) : this() {
        appId = parcel.readString() ?: ""
        platform = parcel.readString() ?: ""
        deviceId = parcel.readString() ?: ""
        fingerprint = parcel.readString() ?: ""
        globalDomain = parcel.readString() ?: ""
        globalAuthType = parcel.readString() ?: ""
        globalServiceTag = parcel.readString() ?: ""
        isForeign = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(platform)
        parcel.writeString(deviceId)
        parcel.writeString(fingerprint)
        parcel.writeString(globalDomain)
        parcel.writeString(globalAuthType)
        parcel.writeString(globalServiceTag)
        // The Boolean is stored as an Int, and the reader treats only 1 as true.
        parcel.writeInt(if (isForeign) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class AppInfoCreator : Parcelable.Creator<AppInfo> {
        override fun createFromParcel(parcel: Parcel): AppInfo {
            return AppInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = AppInfoCreator()
    }
}
