package app.connect3

import com.google.gson.annotations.SerializedName

/**
 * noteId defaults to null here, unlike DuplicateSelsaRixRequest's empty-string default.
 */
data class DeleteSelsaRixRequest(@SerializedName("noteId") val noteId: String? = null)
