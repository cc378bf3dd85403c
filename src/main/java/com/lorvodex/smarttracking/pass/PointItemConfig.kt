/*
 * Gson-mapped pair of a point id and a point key; a field missing from the JSON stays null.
 */
package com.lorvodex.smarttracking.pass

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PointItemConfig(
    @SerializedName("pointId")
    val pointId: Int? = null,
    @SerializedName("pointKey")
    val pointKey: String? = null
)
