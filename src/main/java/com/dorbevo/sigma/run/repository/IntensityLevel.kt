/*
 * Describes one intensity level parsed by Gson: its number, name, description and icons, plus the
 * trimp and breakHour min/max bounds.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and absent JSON
 * keys leave fields null.
 */
@Keep
data class IntensityLevel(
    @SerializedName("intensityLevel")
    val intensityLevel: Int? = null,
    @SerializedName("intensityName")
    val intensityName: String? = null,
    @SerializedName("intensityDescription")
    val intensityDescription: String? = null,
    @SerializedName("intensityIcons")
    val intensityIcons: IntensityIcons? = null,
    @SerializedName("trimpMin")
    val trimpMin: Int? = null,
    @SerializedName("trimpMax")
    val trimpMax: Int? = null,
    @SerializedName("breakHourMin")
    val breakHourMin: Int? = null,
    @SerializedName("breakHourMax")
    val breakHourMax: Int? = null,
) {
    /**
     * Follows the data-class format, and intensityIcons prints through its own toString.
     */
    override fun toString(): String {
        return "IntensityLevel(intensityLevel=$intensityLevel, intensityName=$intensityName, intensityDescription=$intensityDescription, intensityIcons=$intensityIcons, trimpMin=$trimpMin, trimpMax=$trimpMax, breakHourMin=$breakHourMin, breakHourMax=$breakHourMax)"
    }
}
