/*
 * Gson-mapped medal result pairing a non-null Int status with a nullable image URL.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

/**
 * The status has no default, so Gson has no no-argument constructor and leaves the status at 0
 * when the key is missing.
 */
data class MedalResultDto(
    @SerializedName("userCustomMedalStatus") val userCustomMedalStatus: Int,
    @SerializedName("userCustomMedalImgUrl") val userCustomMedalImgUrl: String?
) {
    override fun toString(): String = """MedalResultDto(userCustomMedalStatus=$userCustomMedalStatus, userCustomMedalImgUrl=$userCustomMedalImgUrl)"""
}
