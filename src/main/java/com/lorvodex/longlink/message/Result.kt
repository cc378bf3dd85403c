/*
 * Carries a received payload, optional string extras and a receive profile across a Binder
 * boundary as a Parcelable. writeToParcel and the Parcel constructor must handle the three fields
 * in the same order: body, then the extras map, then the profile.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable

class Result() : Parcelable {
    var body: ByteArray = byteArrayOf()
    var extraInfo: HashMap<String, String>? = null
    var profile: RecvMessageProfile = RecvMessageProfile()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(body)
        parcel.writeMap(extraInfo)
        parcel.writeParcelable(profile, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Result> {
        override fun createFromParcel(parcel: Parcel): Result {
            return Result(parcel)
        }

        override fun newArray(size: Int): Array<Result?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        // The !! throws if the parcel holds a null array at this position; the writer always has
        // an array, since body defaults to empty.
        body = parcel.createByteArray()!!
        // The safe cast leaves extraInfo null when the value read back is not a HashMap.
        extraInfo = parcel.readHashMap(HashMap::class.java.classLoader) as? HashMap<String, String>
        profile = parcel.readParcelable(RecvMessageProfile::class.java.classLoader)!!
    }
}
