package app.jalvenor

import com.google.gson.annotations.SerializedName

/**
 * jalveNorDetail is null when the response lacks that key.
 */
data class JalveNorDetailResponse(
    @SerializedName("jalveNorDetail")
    val jalveNorDetail: JalveNorItem? = null
)
