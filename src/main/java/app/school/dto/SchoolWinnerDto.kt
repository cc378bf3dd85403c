/*
 * Wraps one optional delivered-info object, parsed by Gson from the winnerDeliveredInfo key.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class SchoolWinnerDto(
    @SerializedName("winnerDeliveredInfo")
    val winnerDeliveredInfo: SchoolWinnerDeliveredInfoDto? = null
)
