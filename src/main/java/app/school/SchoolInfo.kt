/*
 * Gson model of a school's name, badge, group and QR details.
 */
package app.school

import com.google.gson.annotations.SerializedName

/**
 * Most strings default to empty, but the QR fields default to null, so emptiness checks differ;
 * schoolId and badgeImgUrl stay mutable.
 */
data class SchoolInfo(
    @SerializedName("schoolId")
    var schoolId: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("badgeImgUrl")
    var badgeImgUrl: String? = "",
    @SerializedName("totalUsers")
    private val totalUsers: Int = 0,
    @SerializedName("groupName")
    val groupName: String? = "",
    @SerializedName("groupQrCodeImgUrl")
    val groupQrCodeImgUrl: String? = null,
    @SerializedName("groupQrCodeExpireDesc")
    val groupQrCodeExpireDesc: String? = null
)
