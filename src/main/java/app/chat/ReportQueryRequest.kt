package app.chat

import app.location4.Location2
import com.google.gson.annotations.SerializedName

/** 报告查询请求 JSON。 */
data class ReportQueryRequest(
    @SerializedName("noteId")
    val noteId: String?,

    @SerializedName("pageSize")
    val pageSize: Int = 20,

    @SerializedName("cursor")
    val cursor: String? = null,

    @SerializedName("geoLocation")
    val geoLocation: Location2? = null,

    @SerializedName("reportType")
    val reportType:String? = null,
    @SerializedName("scene")
    val scene: String? = null
)
