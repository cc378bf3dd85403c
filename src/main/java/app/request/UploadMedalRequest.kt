/*
 * Gson request body that pairs a custom medal value and an optional note id with a marathon sport
 * record id.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UploadMedalRequest(
    @SerializedName(value = "userMarathonSportRecordId")
    private val userMarathonSportRecordId: Long,
    @SerializedName(value = "userCustomMedal")
    private val userCustomMedal: String,
    @SerializedName(value = "noteId")
    private val noteId:String?
)
