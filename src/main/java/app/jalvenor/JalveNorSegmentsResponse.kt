package app.jalvenor

import com.google.gson.annotations.SerializedName

/**
 * Segment items reuse JalveNorItem and may be null, not empty.
 */
data class JalveNorSegmentsResponse(
    @SerializedName("items")
    val items: List<JalveNorItem>? = null
)
