package com.samsung.android.sdk.health.data.data.entries

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.health.data.error.InvalidRequestException
import java.time.Instant
import java.util.Objects

/**
 * Represents heart rate.
 */
class HeartRate : Parcelable {

    /**
     * The minimum heart rate.
     */
    val min: Float

    /**
     * The maximum heart rate.
     */
    val max: Float

    /**
     * The heart rate measurement.
     */
    val heartRate: Float

    /**
     * The heart rate start time.
     */
    val startTime: Instant

    /**
     * The heart rate end time.
     */
    val endTime: Instant

    companion object {

        /**
         * Creates a new instance of [HeartRate].
         *
         * This function acts as a public builder or factory method for the private primary constructor.
         *
         * @param heartRate The heart rate measurement.
         * @param min The minimum heart rate.
         * @param max The maximum heart rate.
         * @param startTime The heart rate start time.
         * @param endTime The heart rate end time.
         * @throws InvalidRequestException if [endTime] is before [startTime]
         * @return A new instance of [HeartRate].
         */
        fun of(
            heartRate: Float,
            min: Float,
            max: Float,
            startTime: Instant,
            endTime: Instant
        ): HeartRate {
            // Only the ordering of the two times is checked, and equal start and end times pass.
            // heartRate is not checked against min and max, so a value outside that range is
            // accepted.
            if (startTime.isAfter(endTime)) {
                throw InvalidRequestException(
                    1001,
                    "End time can not be less than start time"
                )
            }
            // of is the only public creator. Validation lives here, not in the private
            // constructor.
            return HeartRate(
                heartRate = heartRate,
                min = min,
                max = max,
                startTime = startTime,
                endTime = endTime
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<HeartRate> {
            override fun createFromParcel(source: Parcel): HeartRate {
                // This path does not repeat the start/end check in of, so a parcel whose end time
                // is before its start time still yields an instance. The read order must match
                // writeToParcel: heartRate, min, max, startTime, endTime.
                return HeartRate(
                    heartRate = source.readFloat(),
                    min = source.readFloat(),
                    max = source.readFloat(),
                    startTime = source.readSerializable() as Instant,
                    endTime = source.readSerializable() as Instant
                )
            }

            override fun newArray(size: Int): Array<HeartRate?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Creates a HeartRate with minimum, maximum and representative heart rate for a time interval.
     */
    private constructor(
        heartRate: Float,
        min: Float,
        max: Float,
        startTime: Instant,
        endTime: Instant
    ) {
        this.heartRate = heartRate
        this.min = min
        this.max = max
        this.startTime = startTime
        this.endTime = endTime
    }

    override fun describeContents(): Int = 0

    /**
     * This order differs from the property declaration order (min, max, heartRate).
     * createFromParcel depends on this order, not on the declarations.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(heartRate)
        dest.writeFloat(min)
        dest.writeFloat(max)
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false

        other as HeartRate

        if (heartRate != other.heartRate) return false
        if (min != other.min) return false
        if (max != other.max) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        return true
    }

    /**
     * Covers the same five fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = Objects.hash(heartRate, min, max, startTime, endTime)

}
