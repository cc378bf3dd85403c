/*
 * Gson request body for joining a school, keyed by the serialized names shown.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class JoinSchoolRequest(
    @SerializedName("schoolId")
    val schoolId: String,
    @SerializedName("inviteUserId")
    val inviteUserId: String,
    @SerializedName("isEntry")
    val isEntry: Boolean
)
