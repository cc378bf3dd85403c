/*
 * Holds two icon strings for an intensity level, which Gson maps to the JSON keys battery and
 * text.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IntensityIcons(
    @SerializedName("battery")
    val battery: String? = null,
    @SerializedName("text")
    val text: String? = null,
) {
    override fun toString(): String {
        return "IntensityIcons(battery=$battery, text=$text)"
    }
}
