/*
 * Holds an album's title, description, channel, creation time and display flags, and maps its
 * channel code to a display name.
 */
package com.dorbevo.sigma.album.api.data

import android.os.Parcel
import android.os.Parcelable
import app.resources.LanguageManager
import com.dorbevo.sigma.camvault.R

open class Album : Parcelable {
    var createdTime = 0L
    var selected: Boolean = false
    var pinned: Boolean = false
    var hidden: Boolean = false
    var title: String = ""
    var description: String = ""
    var channel: String = ""
    var coverUrl: String = ""

    val channelName: String
        get() {
            // Only the exact channel code XHS is replaced by a localized resource string. Any
            // other value, including an empty one, is shown unchanged.
            if (channel == "XHS") {
                return LanguageManager.getLocalizedString(R.string.share_xiaohongshu)
            } else {
                return channel
            }
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(channel)
        parcel.writeLong(createdTime)
        // selected is written as a byte, 1 or 0. createFromParcel reads the five values back in
        // this order and treats only byte 1 as true.
        parcel.writeByte(if (selected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Album> {
            override fun createFromParcel(parcel: Parcel) = Album().apply {
                title = parcel.readString() ?: ""
                description = parcel.readString() ?: ""
                channel = parcel.readString() ?: ""
                createdTime = parcel.readLong()
                selected = parcel.readByte() == 1.toByte()
            }

            override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
        }
    }
}
