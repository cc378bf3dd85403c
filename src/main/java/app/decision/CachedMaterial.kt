package app.decision

import com.google.gson.annotations.SerializedName

/**
 * 已缓存商业素材
 * 用于随启动请求上报本地可用素材
 */
data class CachedMaterial(
    @SerializedName("creativeId") val creativeId: String = "",
    @SerializedName("creativeVersion") val creativeVersion: String = ""
)
