/*
 * Gson response with a nullable fence list and a private, nullable config link.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolFenceResponse(
    @SerializedName("schoolFenceList")
    val schoolFenceList: List<SchoolFenceItem>? = null,
    @SerializedName("configLink")
    private val configLink: FenceConfigLink? = null
)
