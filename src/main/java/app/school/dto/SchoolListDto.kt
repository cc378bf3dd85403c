/*
 * Gson-mapped school list response. When its key is absent, schoolList is null rather than an
 * empty list, and requestSource falls back to 0.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class SchoolListDto(
    @SerializedName("schoolList") val schoolList: List<SchoolListGroup>? = null,
    @SerializedName("requestSource") val requestSource: Int? = 0
) {
    override fun toString(): String = """SchoolListDto(schoolList=$schoolList, requestSource=$requestSource)"""
}
