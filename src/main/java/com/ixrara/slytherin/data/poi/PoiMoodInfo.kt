/*
 * Holds the mood attached to a check-in; missing JSON keys leave its four strings empty.
 */
package com.ixrara.slytherin.data.poi

import com.google.gson.annotations.SerializedName

data class PoiMoodInfo constructor(
    @SerializedName("url") val url: String = "",
    @SerializedName("code") val code: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("color") val color: String = "",
)
