/*
 * Holds one activity entry whose JSON keys Gson maps through SerializedName.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class ActivityInfo(
    @SerializedName("sub_image") val imageUrl: String = "",
    @SerializedName("path") var linkUrl: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("display_position") val displayPosition: List<Int> = emptyList(),
    @SerializedName("icon") val icon: String = ""
)
