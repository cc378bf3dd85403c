/*
 * One class covers both joining and leaving a room: the isJoin flag picks the cmd string "join" or
 * "leave", while the fixed cmdName stays "join". After the base fields it parcels roomId,
 * roomType, and isJoin as 1 or 0.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable

class JoinOrLeaveMessage()
    : BaseSendMessage(MessageType.Join.type, "join") {
    var roomId: String = ""
    var roomType: String = ""

    var isJoin = true
    override val cmd: String
        get() {
            return if (isJoin) {
                "join"
            } else {
                "leave"
            }
        }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        super.writeToParcel(parcel, p1)
        parcel.writeString(roomId)
        parcel.writeString(roomType)
        parcel.writeInt(if (isJoin) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JoinOrLeaveMessage> {
        override fun createFromParcel(parcel: Parcel): JoinOrLeaveMessage {
            return JoinOrLeaveMessage(parcel)
        }

        override fun newArray(size: Int): Array<JoinOrLeaveMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * this() first creates a new messageId, which read then overwrites with the parceled one; the
     * room fields are then read in the order they were written.
     */
    constructor(parcel: Parcel) : this() {
        read(parcel)
        roomId = parcel.readString() ?: ""
        roomType = parcel.readString() ?: ""
        isJoin = parcel.readInt() != 0
    }
}
