/*
 * Gson response pairing optional school stats with an optional bubble card; either may be null.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolInfoResponse(
    @SerializedName("schoolStatInfo")
    val schoolStatInfo: SchoolStatInfo? = null,
    @SerializedName("bubbleCard")
    val bubbleCard: BubbleCard? = null
)
