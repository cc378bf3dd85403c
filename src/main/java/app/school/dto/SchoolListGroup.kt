/*
 * Gson-mapped entry for one school in SchoolListDto's list, with id, name, badge image, user count
 * and distance, all nullable.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class SchoolListGroup(
    @SerializedName("schoolId") val schoolId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("badgeImgUrl") val badgeImgUrl: String? = null,
    @SerializedName("totalUsers") val totalUsers: Int? = null,
    @SerializedName("distance") val distance: Int? = null
) {
    /**
     * toString leaves out distance, so printed entries never show it.
     */
    override fun toString(): String = """SchoolListGroup(schoolId=$schoolId, name=$name, badgeImgUrl=$badgeImgUrl, totalUsers=$totalUsers)"""
}
