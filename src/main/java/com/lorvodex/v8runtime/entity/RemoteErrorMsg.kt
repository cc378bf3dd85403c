/*
 * Carries a throwable's name and stack-trace text, either of which may be null. Gson maps both
 * under the same field names, and Parcelable lets the object cross process boundaries.
 */
package com.lorvodex.v8runtime.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RemoteErrorMsg(
    @SerializedName("throwableName") private val throwableName: String? = null,
    @SerializedName("stackTraceStr") private val stackTraceStr: String? = null
) : Parcelable {
    // region [Parcelable]
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel.
        dest.writeString(throwableName)
        dest.writeString(stackTraceStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks for.
     */
    companion object CREATOR : Parcelable.Creator<RemoteErrorMsg> {
        override fun createFromParcel(parcel: Parcel): RemoteErrorMsg {
            return RemoteErrorMsg(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<RemoteErrorMsg?> {
            return arrayOfNulls(size)
        }
    }
    // endregion

}
