/*
 * Request body carrying the schoolId for the school user list call.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolUserRequest(
    @SerializedName("schoolId")
    val schoolId: String
)
