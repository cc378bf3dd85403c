/*
 * Carries the starting state of a sport session, namely recorded track sections, totals, pace, map
 * centre, zoom and start point, across Android Parcels. writeToParcel writes the fields in a fixed
 * order. The secondary constructor reads them back in exactly that order, and the CREATOR
 * companion hands each incoming parcel to that constructor. Each nullable number and the nullable
 * map data are written as a 0/1 presence int, followed by the value only when present.
 */
package com.dorbevo.sigma.trail.model

import android.os.Parcel
import android.os.Parcelable

import com.dorbevo.sigma.route.bean.JalveNorMapData
import com.dorbevo.sigma.trail.bean.response.TrackPointSection

data class SportInitData(
    val trackPoints: List<TrackPointSection>,
    val duration: Int = 0,
    val distance: Double = 0.0,
    val calories: Int = 0,
    val avgPace: Int? = null,
    val fastPace: Double? = null,
    val startTime: Long? = null,
    val isSettled: Boolean = false,
    val noteId: String? = "",
    val noteTitle: String? = "",
    val centerLat: Double,
    val centerLng: Double,
    val zoomLevel: Float = 16.0f,
    val startLat: Double,
    val startLng: Double,
    val jalveNorId: String? = null,
    val jalveNorMap: JalveNorMapData? = null,
    val lastSessionElapsedMillis: Long? = null,
    val lastActiveElapsedMillis: Long? = null
) : Parcelable {
    /**
     * Reads fields strictly in writeToParcel's order, so adding, removing or reordering a field on
     * one side alone shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<TrackPointSection>().apply {
            // The count int written first decides how many sections are read, and each section
            // consumes its own bytes before the next starts.
            repeat(parcel.readInt()) { add(TrackPointSection.CREATOR.createFromParcel(parcel)) }
        },
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readFloat(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else JalveNorMapData.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(trackPoints.size)
        trackPoints.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(duration)
        dest.writeDouble(distance)
        dest.writeInt(calories)
        if (avgPace == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(avgPace)
        }
        if (fastPace == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(fastPace)
        }
        if (startTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(startTime)
        }
        dest.writeInt(if (isSettled) 1 else 0)
        dest.writeString(noteId)
        dest.writeString(noteTitle)
        dest.writeDouble(centerLat)
        dest.writeDouble(centerLng)
        dest.writeFloat(zoomLevel)
        dest.writeDouble(startLat)
        dest.writeDouble(startLng)
        // Unlike the nullable numbers, this nullable string gets no presence flag because
        // writeString and readString handle null themselves.
        dest.writeString(jalveNorId)
        if (jalveNorMap == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            jalveNorMap.writeToParcel(dest, flags)
        }
        if (lastSessionElapsedMillis == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(lastSessionElapsedMillis)
        }
        if (lastActiveElapsedMillis == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(lastActiveElapsedMillis)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds the Parcelable factory through a static CREATOR field, which is why the
     * companion carries that name.
     */
    companion object CREATOR : Parcelable.Creator<SportInitData> {
        override fun createFromParcel(parcel: Parcel): SportInitData {
            return SportInitData(parcel)
        }

        /**
         * Slots stay null until the caller fills them.
         */
        override fun newArray(size: Int): Array<SportInitData?> {
            return arrayOfNulls(size)
        }
    }
}
