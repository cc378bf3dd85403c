/*
 * Gson request body for updating a marathon sport record; every field has a default, so a caller
 * can set only the fields it needs.
 */
package app.request

import com.google.gson.annotations.SerializedName

/**
 * The record id and finish time are private, so Kotlin callers cannot read them back, but Gson's
 * reflection still serializes them.
 */
data class UpdateMarathonRequest(
    @SerializedName(value = "userMarathonSportRecordId")
    private val userMarathonSportRecordId: Int = 0,
    @SerializedName(value = "bibNumberImgUrl")
    val bibNumberImgUrl: String? = null,
    @SerializedName(value = "racePhotoFirst")
    val racePhotoFirst: String? = null,
    @SerializedName(value = "racePhotoSecond")
    val racePhotoSecond: String? = null,
    @SerializedName(value = "finishTime")
    private val finishTime: String? = null,
    @SerializedName(value = "updateType")
    val updateType: Int = 0
)
