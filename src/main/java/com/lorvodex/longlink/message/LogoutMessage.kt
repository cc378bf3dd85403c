/*
 * A logout request with no fields beyond the base message, so parceling writes and reads only the
 * shared base fields.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable

class LogoutMessage() : BaseSendMessage(MessageType.Logout.type, "logout") {
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        super.writeToParcel(parcel, p1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LogoutMessage> {
        override fun createFromParcel(parcel: Parcel): LogoutMessage {
            return LogoutMessage(parcel)
        }

        override fun newArray(size: Int): Array<LogoutMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only the base fields are restored here; messageType comes from this(), not from the parcel.
     */
    constructor(parcel: Parcel) : this() {
        read(parcel)
    }
}
