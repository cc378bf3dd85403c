/*
 * Gson-mapped response holding one nullable image URL. toString prints it in the usual data-class
 * format.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class DiscardMedalDto(
    @SerializedName("userCustomMedalPreviousVersionImgUrl") val userCustomMedalPreviousVersionImgUrl: String?
) {
    override fun toString(): String = """DiscardMedalDto(userCustomMedalPreviousVersionImgUrl=$userCustomMedalPreviousVersionImgUrl)"""
}
