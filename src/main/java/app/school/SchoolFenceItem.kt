/*
 * Gson model pairing an optional school bubble with optional fence data.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolFenceItem(
    @SerializedName("schoolBubble")
    val schoolBubble: SchoolFenceBubble? = null,
    @SerializedName("fence")
    val fence: FenceData? = null
)
