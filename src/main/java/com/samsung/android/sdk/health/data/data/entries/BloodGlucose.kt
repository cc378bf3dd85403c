package com.samsung.android.sdk.health.data.data.entries

import android.os.Parcel
import android.os.Parcelable
import java.time.Instant
import java.util.Objects

/**
 * Represents a blood glucose measurement.
 */
class BloodGlucose private constructor(
    /**
     * The blood glucose measurement.
     */
    val glucose: Float,
    /**
     * The time when the blood glucose was measured.
     */
    val timestamp: Instant
) : Parcelable {

    /**
     * of is the only public way to build a BloodGlucose; neither glucose nor timestamp is
     * range-checked.
     */
    companion object {
        /**
         * Creates a new instance of [BloodGlucose].
         *
         * This function acts as a public builder or factory method for the private primary constructor.
         *
         * @param glucose The blood glucose measurement.
         * @param timestamp The time when the blood glucose was measured.
         * @return A new instance of [BloodGlucose].
         */
        fun of(glucose: Float, timestamp: Instant): BloodGlucose {
            return BloodGlucose(
                glucose = glucose,
                timestamp = timestamp
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<BloodGlucose> {
            override fun createFromParcel(source: Parcel): BloodGlucose {
                // Reads must follow the order writeToParcel writes: the glucose float first, then
                // the timestamp as a Serializable. Reordering either side misreads the parcel.
                return BloodGlucose(
                    glucose = source.readFloat(),
                    timestamp = source.readSerializable() as Instant
                )
            }

            override fun newArray(size: Int): Array<BloodGlucose?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(glucose)
        dest.writeSerializable(timestamp)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false

        other as BloodGlucose

        if (glucose != other.glucose) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Uses the same two fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = Objects.hash(glucose, timestamp)
}
