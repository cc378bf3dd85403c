/*
 * Gson response whose picture URL is non-null and defaults to an empty string when built in
 * Kotlin.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class MemoryMapUploadResponse(
    @SerializedName("picUrl")
    val picUrl: String = ""
)
