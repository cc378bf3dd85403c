/*
 * Carries a room id, a room type and a status across Binder. The status travels as its Int value
 * and is rebuilt into the enum on read. A null status is written as UNKNOWN's value.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable

class RoomStatusMessage() : Parcelable {
    var roomId: String = ""
    var roomType: String = ""

    var status: Status? = Status.UNKNOWN

    /**
     * Assigning this keeps status in step through the setter. The Parcel constructor relies on
     * that to turn the stored Int back into the enum.
     */
    private var statusVal: Int = Status.UNKNOWN.value
        set(value) {
            field = value
            status = fromInt(value)
        }

    enum class Status(val value: Int) {
        UNKNOWN(0),
        KICK_OUT(1),
        DISMISS(2)
    }

    /**
     * first throws NoSuchElementException when no constant matches. For example, 1 maps to
     * KICK_OUT, but 3 fails while the message is being read.
     */
    private fun fromInt(value: Int): Status = Status.values().first { it.value == value }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomId)
        parcel.writeString(roomType)
        // Writes 0 when status is null, so a null status reads back as UNKNOWN.
        parcel.writeInt(status?.value ?: Status.UNKNOWN.value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomStatusMessage> {
        override fun createFromParcel(parcel: Parcel): RoomStatusMessage {
            return RoomStatusMessage(parcel)
        }

        override fun newArray(size: Int): Array<RoomStatusMessage?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        roomId = parcel.readString()!!
        roomType = parcel.readString()!!
        // Goes through the statusVal setter rather than the field, which is what fills in status.
        statusVal = parcel.readInt()
    }

}
