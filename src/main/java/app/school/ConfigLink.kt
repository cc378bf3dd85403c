package app.school

import com.google.gson.annotations.SerializedName

/**
 * 链接配置
 */
data class ConfigLink(
    /** 排行榜跳转链接 */
    @SerializedName("rankingsUrl")
    val rankingsUrl: String? = null
)
