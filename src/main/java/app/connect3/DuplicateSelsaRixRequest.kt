package app.connect3

import com.google.gson.annotations.SerializedName

/**
 * scene defaults to 1, the same default SelsaRixRequest uses.
 */
data class DuplicateSelsaRixRequest(
    @SerializedName("noteId") val noteId: String? = "",
    @SerializedName("scene") val scene: Int = 1
)
