/*
 * Holds an incoming message: an id, its raw body bytes and an optional string map. It travels
 * through a Parcel as the id, then the byte array, then the map, and the Parcel constructor reads
 * them back in that same order.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class DownMessage() : Parcelable {
    var messageId = ""
    var body: ByteArray = byteArrayOf()
    var extraInfo: HashMap<String, String>? = null

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(messageId)
        parcel.writeByteArray(body)
        parcel.writeMap(extraInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownMessage> {
        override fun createFromParcel(parcel: Parcel): DownMessage {
            return DownMessage(parcel)
        }

        override fun newArray(size: Int): Array<DownMessage?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        // Both reads use !!, so a parcel holding a null id or a null body throws here.
        messageId = parcel.readString()!!
        body = parcel.createByteArray()!!
        extraInfo = parcel.readHashMap(HashMap::class.java.classLoader) as HashMap<String, String>?
    }
}
