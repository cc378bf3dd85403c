/*
 * Carries client settings across a Parcel: login info, whether custom auth is used, and a
 * serialization type that defaults to "protobuf". writeToParcel and the Parcel constructor must
 * keep the same field order: login info, then the auth flag as an int, then the type string.
 * Android rebuilds the object through the CREATOR field.
 */
package com.lorvodex.longlink.client

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.lorvodex.longlink.LoginInfo

class ClientInfo() : Parcelable {
    var serializeType = "protobuf"
    var loginInfo: LoginInfo? = null
    var isCustomAuth: Boolean = false
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(loginInfo, 0)
        dest.writeInt(if (isCustomAuth) 1 else 0)
        dest.writeString(serializeType)
    }

    companion object {
        @JvmField
        val CREATOR = ClientInfoCreator()
    }

    constructor(parcel: Parcel) : this() {
        loginInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            parcel.readParcelable(LoginInfo::class.java.classLoader, LoginInfo::class.java)
        else
            parcel.readParcelable(LoginInfo::class.java.classLoader)
        isCustomAuth = parcel.readInt() != 0
        // A null string read back becomes "", not the "protobuf" default.
        serializeType = parcel.readString() ?:""
    }

    class ClientInfoCreator : Parcelable.Creator<ClientInfo> {
        override fun createFromParcel(parcel: Parcel): ClientInfo {
            return ClientInfo(parcel)
        }

        override fun newArray(size: Int): Array<ClientInfo?> {
            return arrayOfNulls(size)
        }
    }
}
