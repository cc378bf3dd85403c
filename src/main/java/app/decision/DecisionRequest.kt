package app.decision

import com.google.gson.annotations.SerializedName

/**
 * 商业决策请求模型
 * 用于向后端上报能力、素材缓存状态和同一次启动的唯一标识
 */
data class DecisionRequest(
    @SerializedName("launchId") val launchId: String = "",
    @SerializedName("materialSnapshotVersion") val materialSnapshotVersion: String = "",
    @SerializedName("client") val client: DecisionClient = DecisionClient(),
    @SerializedName("preparedMaterials") val preparedMaterials: List<CachedMaterial> = emptyList()
)
