package app.school

import com.google.gson.annotations.SerializedName

/**
 * Fence点坐标信息
 */
data class FencePoint(
    /** 经度 */
    @SerializedName("longitude")
    val longitude: Double? = null,

    /** 纬度 */
    @SerializedName("latitude")
    val latitude: Double? = null,

    /** 定位时间 */
    @SerializedName("locatetime")
    val locatetime: Long? = null,

    /** 海拔 */
    @SerializedName("altitude")
    val altitude: Double? = null
)
