package app.school

import com.google.gson.annotations.SerializedName

/**
 * Fence学校信息
 */
data class FenceSchoolInfo(
    /** 学校id */
    @SerializedName("schoolId")
    val schoolId: String? = null,

    /** 学校名称 */
    @SerializedName("name")
    val name: String? = null,

    /** 学校logo图标 */
    @SerializedName("badgeImgUrl")
    val badgeImgUrl: String? = null
)
