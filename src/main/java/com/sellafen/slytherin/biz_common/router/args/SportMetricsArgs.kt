/*
 * Carries nine integer sport metrics between screens as a Parcelable, written field by field into
 * a Parcel and rebuilt by CREATOR, which reads the same fields back. Every field defaults to 0, so
 * a caller can pass only the metrics it has.
 */
package com.sellafen.slytherin.biz_common.router.args

import android.os.Parcel
import android.os.Parcelable

data class SportMetricsArgs(
    val distance: Int = 0,
    val displayDistance: Int = 0,
    val marathonDistance: Int = 0,
    val duration: Int = 0,
    val calories: Int = 0,
    val avgSpeed: Int = 0,
    val avgStepFrequency: Int = 0,
    val totalAscent: Int = 0,
    val avgHeartRate: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the nine Ints in declaration order, and createFromParcel reads them back by position
     * in that same order. Adding, removing or reordering a field here needs the same change there,
     * or values shift into the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.distance)
        dest.writeInt(this.displayDistance)
        dest.writeInt(this.marathonDistance)
        dest.writeInt(this.duration)
        dest.writeInt(this.calories)
        dest.writeInt(this.avgSpeed)
        dest.writeInt(this.avgStepFrequency)
        dest.writeInt(this.totalAscent)
        dest.writeInt(this.avgHeartRate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SportMetricsArgs> = object : Parcelable.Creator<SportMetricsArgs> {
            override fun createFromParcel(parcel: Parcel): SportMetricsArgs {
                return SportMetricsArgs(
                    distance = parcel.readInt(),
                    displayDistance = parcel.readInt(),
                    marathonDistance = parcel.readInt(),
                    duration = parcel.readInt(),
                    calories = parcel.readInt(),
                    avgSpeed = parcel.readInt(),
                    avgStepFrequency = parcel.readInt(),
                    totalAscent = parcel.readInt(),
                    avgHeartRate = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SportMetricsArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
