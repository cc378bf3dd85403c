/*
 * Carries a single noteId string, read from JSON key noteId and null by default.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

data class DeleteSelsaRixDto(
    @SerializedName("noteId") val noteId: String? = null
)
