/*
 * Gson response describing the user's school membership, activity stage, entry status and invite
 * link.
 */
package app.school

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent keys read as null, and callers must tell null apart from
 * false or zero.
 */
data class UserSchoolResponse(
    @SerializedName("userSchoolInfo")
    val userSchoolInfo: UserSchoolInfo? = null,
    @SerializedName("activityStage")
    val activityStage: Int? = null,
    @SerializedName("entryStatus")
    val entryStatus: Int? = null,
    @SerializedName("qualifiedStatus")
    val qualifiedStatus: Int? = null,
    @SerializedName("isNewUser")
    val isNewUser: Boolean? = null,
    @SerializedName("hasJoinSchool")
    val hasJoinSchool: Boolean? = null,
    @SerializedName("inviteRnUrl")
    val inviteRnUrl: String? = null
)
