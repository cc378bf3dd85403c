/*
 * School user list response declaring zero and empty-list defaults for its fields.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolUserResponse(
    @SerializedName("anim4e")
    val anim4e: Double = 0.0,
    @SerializedName("schoolUserList")
    val schoolUserList: List<SchoolUser> = emptyList()
)
