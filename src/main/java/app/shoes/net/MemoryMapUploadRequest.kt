/*
 * Gson request body carrying a single required, non-null file key string.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class MemoryMapUploadRequest(
    @SerializedName("fileKey")
    val fileKey: String
)
