package com.lorvodex.longlink

import android.os.Parcel
import android.os.Parcelable

/**
 * Who logs in on the long link: user id, session id, auth type and domain. Sent inside a
 * LoginMessage across processes.
 */
class LoginInfo() : Parcelable {
    var uid: String = ""
    var sid: String = ""
    var authType: String = ""
    var domain: String = ""

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString() ?: ""
        sid = parcel.readString() ?: ""
        authType = parcel.readString() ?: ""
        domain = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(sid)
        parcel.writeString(authType)
        parcel.writeString(domain)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginInfo> {
        override fun createFromParcel(parcel: Parcel): LoginInfo {
            return LoginInfo(parcel)
        }

        override fun newArray(size: Int): Array<LoginInfo?> {
            return arrayOfNulls(size)
        }
    }
}
