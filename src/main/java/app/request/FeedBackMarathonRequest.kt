/*
 * Carries an optional note id and a feedback value that defaults to 2.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class FeedBackMarathonRequest(
    @SerializedName("noteId") val noteId: String? = null,
    @SerializedName("userFeedback") val userFeedback: Int = 2
)
