/*
 * One location sample with latitude, longitude and a timestamp, read from JSON keys. It is written
 * to a Parcel as two doubles and a long, and CREATOR reads them back in the same order. Sections
 * of these points are parcelled inside TrackPointSection.
 */
package com.dorbevo.sigma.trail.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TrackPoint(
    /**
     * 纬度
     */
    @SerializedName("latitude")
    val latitude: Double, // 纬度
    /**
     * 经度
     */
    @SerializedName("longitude")
    val longitude: Double, // 经度
    /**
     * 位置点时间戳
     */
    @SerializedName("locatetime")
    val locatetime: Long // 位置点时间戳
) : Parcelable {

    /**
     * There are no length or type markers, so a reader must consume exactly two doubles and then
     * one long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeLong(locatetime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackPoint> {
            // Latitude is read first and longitude second, so swapping these reads would silently
            // transpose the coordinates.
            override fun createFromParcel(parcel: Parcel): TrackPoint {
                return TrackPoint(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<TrackPoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
