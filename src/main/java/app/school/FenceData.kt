package app.school

import com.google.gson.annotations.SerializedName

/**
 * Fence相关数据模型
 */
data class FenceData(
    /** 地图放大倍数 */
    @SerializedName("zoomLevel")
    val zoomLevel: Double? = null,

    /** 地图点位 */
    @SerializedName("points")
    val points: List<FencePoint>? = null,

    /** 位置 */
    @SerializedName("location")
    val location: FencePoint? = null,

    /** 待处理数量（气泡上显示） */
    @SerializedName("pendingCount")
    val pendingCount: Long? = null
)
