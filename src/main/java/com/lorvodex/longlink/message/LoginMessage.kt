/*
 * A login request that adds an optional LoginInfo to the base message fields. LoginInfo is written
 * after the base fields, so the Parcel constructor calls read before reading it. A null LoginInfo
 * round-trips as null.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable
import com.lorvodex.longlink.LoginInfo

class LoginMessage() : BaseSendMessage(MessageType.Login.type, "login") {
    var loginInfo: LoginInfo? = null

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        super.writeToParcel(parcel, p1)
        parcel.writeParcelable(loginInfo, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginMessage> {
        override fun createFromParcel(parcel: Parcel): LoginMessage {
            return LoginMessage(parcel)
        }

        override fun newArray(size: Int): Array<LoginMessage?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        read(parcel)
        loginInfo = parcel.readParcelable(LoginInfo::class.java.classLoader)
    }
}
