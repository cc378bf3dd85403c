/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data

import android.os.Parcel
import android.os.Parcelable

/** Writes a list as its size followed by each element, and reads it back in the same order. */
object ParcelListHelper {
    fun <T : Parcelable> writeList(parcel: Parcel, list: List<T>) {
        parcel.writeInt(list.size)
        list.forEach { parcel.writeParcelable(it, 0) }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T : Parcelable> readList(parcel: Parcel): List<T> {
        val size = parcel.readInt()
        return (0 until size).map { parcel.readParcelable<Parcelable>(ParcelListHelper::class.java.classLoader) as T }
    }
}
