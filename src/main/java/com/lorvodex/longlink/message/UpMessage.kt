/*
 * Uploads an opaque byte body tagged with a type, a service id and string extras. The writer emits
 * the base fields, then type, serviceId, body and extras. The Parcel constructor reads them back
 * in that exact order, so a new field must go in at the same position on both sides.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable

class UpMessage() : BaseSendMessage(MessageType.Up.type, "up_send") {

    var type: String = ""
    var serviceId: String = ""
    var extraInfo: HashMap<String, String> = HashMap()
    var body: ByteArray = byteArrayOf()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(serviceId)
        parcel.writeByteArray(body)
        parcel.writeMap(extraInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpMessage> {
        override fun createFromParcel(parcel: Parcel): UpMessage {
            return UpMessage(parcel)
        }

        override fun newArray(size: Int): Array<UpMessage?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        read(parcel)
        // The !! throws NullPointerException if the parcel holds a null string here.
        type = parcel.readString()!!
        serviceId = parcel.readString()!!
        body = parcel.createByteArray()!!
        // Falls back to an empty map when the read value is null or not a HashMap, so extraInfo is
        // never null after reading.
        extraInfo = parcel.readHashMap(HashMap::class.java.classLoader) as? HashMap<String, String> ?: HashMap()
    }

}
