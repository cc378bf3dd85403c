/*
 * A key/value pair that can cross Binder. Equality and hashing use both strings, so two tags with
 * the same key but different values count as distinct entries.
 */
package com.lorvodex.longlink.message

import android.os.Parcel
import android.os.Parcelable

data class Tag(val key: String, val value: String) : Parcelable {

    /**
     * A null string in the parcel becomes an empty string instead of throwing.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun hashCode(): Int {
        // Combines both hashes, so it stays consistent with equals. For example, key "a" (97) and
        // value "b" (98) give 97 * 31 + 98 = 3105.
        return key.hashCode() * 31 + value.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is Tag && key == other.key && value == other.value
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }
}
