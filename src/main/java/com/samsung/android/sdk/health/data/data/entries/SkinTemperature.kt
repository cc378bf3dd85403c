package com.samsung.android.sdk.health.data.data.entries

import android.os.Parcel
import android.os.Parcelable
import java.time.Instant
import java.util.Objects

/**
 * Represents the skin temperature.
 */
class SkinTemperature : Parcelable {

    /**
     * The skin temperature.
     */
    val skinTemperature: Float

    /**
     * The minimum skin temperature.
     */
    val min: Float

    /**
     * The maximum skin temperature.
     */
    val max: Float

    /**
     * The skin temperature start time.
     */
    val startTime: Instant

    /**
     * The skin temperature end time.
     */
    val endTime: Instant

    /**
     * Creates a [SkinTemperature] object.
     *
     * @param skinTemperature The skin temperature.
     * @param min The minimum skin temperature.
     * @param max The maximum skin temperature.
     * @param startTime The skin temperature start time.
     * @param endTime The skin temperature end time.
     */
    private constructor(
        skinTemperature: Float,
        min: Float,
        max: Float,
        startTime: Instant,
        endTime: Instant
    ) {
        // The constructor is private and is called only from CREATOR, so instances are obtained by
        // unparcelling. Unlike HeartRate.of, nothing checks that endTime is not before startTime
        // or that skinTemperature lies between min and max.
        this.skinTemperature = skinTemperature
        this.min = min
        this.max = max
        this.startTime = startTime
        this.endTime = endTime
    }

    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads these in the same order: skinTemperature, min, max, startTime,
     * endTime. Changing one side without the other misreads the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(skinTemperature)
        dest.writeFloat(min)
        dest.writeFloat(max)
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false

        other as SkinTemperature

        if (skinTemperature != other.skinTemperature) return false
        if (min != other.min) return false
        if (max != other.max) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        return true
    }

    /**
     * Covers the same five fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = Objects.hash(skinTemperature, min, max, startTime, endTime)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkinTemperature> = object : Parcelable.Creator<SkinTemperature> {
            override fun createFromParcel(source: Parcel): SkinTemperature {
                return SkinTemperature(
                    skinTemperature = source.readFloat(),
                    min = source.readFloat(),
                    max = source.readFloat(),
                    startTime = source.readSerializable() as Instant,
                    endTime = source.readSerializable() as Instant
                )
            }

            override fun newArray(size: Int): Array<SkinTemperature?> {
                return arrayOfNulls(size)
            }
        }
    }
}
