package app.decision

import com.google.gson.annotations.SerializedName

/**
 * 商业决策客户端信息
 * 用于上报当前客户端支持的素材类型
 */
data class DecisionClient(
    @SerializedName("schemaVersion") val schemaVersion: Int = 1,
    @SerializedName("supportedMaterialTypes") val supportedMaterialTypes: List<String> = emptyList()
)
