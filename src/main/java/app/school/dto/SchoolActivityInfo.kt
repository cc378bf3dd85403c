/*
 * Gson-mapped details of one school activity: text, start and end times, image and redirect links,
 * type, stage, school id and entry status.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class SchoolActivityInfo(
    @SerializedName("activityName") val activityName: String? = null,
    @SerializedName("activityDesc") val activityDesc: String? = null,
    @SerializedName("startTime") val startTime: Long? = null,
    @SerializedName("endTime") val endTime: Long? = null,
    @SerializedName("smallPicUrl") val smallPicUrl: String? = null,
    @SerializedName("redirectUrl") val redirectUrl: String? = null,
    @SerializedName("type") val type: Int? = 1,
    @SerializedName("activityStage") val activityStage: Int? = -1,
    @SerializedName("schoolId") val schoolId: String? = null,
    @SerializedName("entryStatus") val entryStatus: Int? = null
) {
    override fun toString(): String = """SchoolActivityInfo(activityName=$activityName, activityDesc=$activityDesc, startTime=$startTime, endTime=$endTime, smallPicUrl=$smallPicUrl, redirectUrl=$redirectUrl, type=$type, activityStage=$activityStage, schoolId=$schoolId, entryStatus=$entryStatus)"""
}
