/*
 * Records timing for a received message as a receive time and a send time, plus a string map of
 * extra details. It carries them through a Parcel as two longs followed by the map, and the Parcel
 * constructor reads them in that order.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

public class RecvMessageProfile() : Parcelable {
    var aidlServiceRecvTime: Long = 0
    var aidlServiceSendTime: Long = 0
    var extraInfo: HashMap<String, String> = HashMap()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(aidlServiceRecvTime)
        dest.writeLong(aidlServiceSendTime)
        dest.writeMap(extraInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        aidlServiceRecvTime = parcel.readLong()
        aidlServiceSendTime = parcel.readLong()
        // The cast expects a non-null map; writeToParcel always writes extraInfo, which is never
        // null, so a parcel made by this class reads back a map.
        extraInfo = parcel.readHashMap(HashMap::class.java.classLoader) as HashMap<String, String>
    }

    companion object CREATOR : Parcelable.Creator<RecvMessageProfile> {
        override fun createFromParcel(parcel: Parcel): RecvMessageProfile {
            return RecvMessageProfile(parcel)
        }

        override fun newArray(size: Int): Array<RecvMessageProfile?> {
            return arrayOfNulls(size)
        }
    }


}
