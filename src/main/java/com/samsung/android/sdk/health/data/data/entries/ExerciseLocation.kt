package com.samsung.android.sdk.health.data.data.entries

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.util.Objects

/**
 * Defines the exercise location samples data fields (i.e. the longitude, latitude, altitude,
 * accuracy).
 */
class ExerciseLocation private constructor(
    @SerializedName("start_time")
    private val startTime: Long,
    /**
     * A longitudinal coordinate corresponding to the exercise location.
     */
    @SerializedName("longitude")
    val longitude: Float,
    /**
     * A latitudinal coordinate corresponding to the exercise location.
     */
    @SerializedName("latitude")
    val latitude: Float,
    /**
     * The altitude or `null` if no value is available.
     */
    @SerializedName("altitude")
    val altitude: Float?,
    /**
     * The accuracy or `null` if no value is available.
     */
    @SerializedName("accuracy")
    val accuracy: Float?
) : Parcelable {

    /**
     * This value is not written to the parcel and is not part of equals or hashCode.
     */
    internal val version: Int = 2

    companion object {
        /**
         * Creates a new instance of [ExerciseLocation].
         *
         * This function acts as a public builder or factory method for the private primary constructor.
         *
         * @param timestamp The time when the exercise location was measured.
         * @param longitude A longitudinal coordinate corresponding to the exercise location.
         * @param latitude A latitudinal coordinate corresponding to the exercise location.
         * @param altitude The altitude or `null` if no value is available.
         * @param accuracy The accuracy or `null` if no value is available.
         *
         * @return A new instance of [ExerciseLocation].
         */
        fun of(
            timestamp: Instant,
            longitude: Float,
            latitude: Float,
            altitude: Float?,
            accuracy: Float?,
        ): ExerciseLocation {
            // The timestamp is kept as epoch milliseconds, so precision below a millisecond is
            // lost. For example, an Instant 1.5 ms after the epoch is stored as 1, and timestamp
            // returns 1 ms. toEpochMilli throws ArithmeticException for instants outside the range
            // a long of milliseconds can hold.
            return ExerciseLocation(
                startTime = timestamp.toEpochMilli(),
                longitude = longitude,
                latitude = latitude,
                altitude = altitude,
                accuracy = accuracy
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ExerciseLocation> {
            override fun createFromParcel(source: Parcel): ExerciseLocation {
                // The read order mirrors writeToParcel: startTime, longitude, latitude, then one
                // int flag for each nullable field. A flag of 0 means null and no float follows.
                // Any other flag is followed by a float.
                return ExerciseLocation(
                    startTime = source.readLong(),
                    longitude = source.readFloat(),
                    latitude = source.readFloat(),
                    altitude = if (source.readInt() == 0) null else source.readFloat(),
                    accuracy = if (source.readInt() == 0) null else source.readFloat()
                )
            }

            override fun newArray(size: Int): Array<ExerciseLocation?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The time when the exercise location was measured.
     */
    val timestamp: Instant
        get() = Instant.ofEpochMilli(startTime)

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeLong(startTime)
        dest.writeFloat(longitude)
        dest.writeFloat(latitude)
        if (altitude == null) {
            // The 0 flag alone marks a missing altitude, and createFromParcel then skips the float
            // read.
            dest.writeInt(0)
        } else {
            // Non-null values use marker 1. The reader treats any nonzero int as "present" and
            // then reads one float.
            dest.writeInt(1)
            dest.writeFloat(altitude)
        }
        if (accuracy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(accuracy)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false

        other as ExerciseLocation

        // Compares the Instant derived from startTime, which is the same as comparing the stored
        // milliseconds.
        if (timestamp != other.timestamp) return false
        if (longitude != other.longitude) return false
        if (latitude != other.latitude) return false
        // Two null altitudes are equal; null and a value are not.
        if (altitude != other.altitude) return false
        if (accuracy != other.accuracy) return false

        return true
    }

    /**
     * Covers the same fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = Objects.hash(timestamp, longitude, latitude, altitude, accuracy)

}
