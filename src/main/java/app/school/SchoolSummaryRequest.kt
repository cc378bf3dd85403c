/*
 * Request body that names the school whose summary is fetched.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolSummaryRequest(
    // 学校ID
    @SerializedName("schoolId")
    val schoolId: String
)
