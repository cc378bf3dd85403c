/*
 * Result of a run upload holding an optional note id, which the repository's empty fallback leaves
 * null.
 */
package samsung.health

import com.google.gson.annotations.SerializedName

data class SamsungRunUploadResponse(
    @SerializedName("noteId")
    val noteId: String? = null,
)
