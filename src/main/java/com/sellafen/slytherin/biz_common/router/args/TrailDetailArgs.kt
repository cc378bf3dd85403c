/*
 * Bundles three optional strings for a trail detail as a Parcelable, writing them to a Parcel and
 * rebuilding them through CREATOR in the same order.
 */
package com.sellafen.slytherin.biz_common.router.args

import android.os.Parcel
import android.os.Parcelable

data class TrailDetailArgs(
    val noteId: String? = null,
    val emojiText: String? = null,
    val distance: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each value may be null: writeString records the null and readString returns it as null, so
     * absent fields survive the round trip. These three writes must stay in the order
     * createFromParcel reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.noteId)
        dest.writeString(this.emojiText)
        dest.writeString(this.distance)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrailDetailArgs> = object : Parcelable.Creator<TrailDetailArgs> {
            override fun createFromParcel(parcel: Parcel): TrailDetailArgs {
                return TrailDetailArgs(
                    noteId = parcel.readString(),
                    emojiText = parcel.readString(),
                    distance = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<TrailDetailArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
