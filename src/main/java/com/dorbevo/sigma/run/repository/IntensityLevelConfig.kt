/*
 * Wraps a described list of IntensityLevel entries that Gson reads from the keys description and
 * list.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A missing list key leaves list null rather than empty.
 */
@Keep
data class IntensityLevelConfig(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("list")
    val list: List<IntensityLevel>? = null,
) {
    override fun toString(): String {
        return "IntensityLevelConfig(description=$description, list=$list)"
    }
}
