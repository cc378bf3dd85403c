package app.decision

import com.google.gson.annotations.SerializedName

/**
 * 商业决策响应客户端模型
 * 描述服务端对本次启动返回的最终决策结果及创意内容
 */
data class DecisionResponse(
    @SerializedName("decisionId") val decisionId: String = "",
    @SerializedName("decision") val decision: String = "",
    @SerializedName("strategyVersion") val strategyVersion: String = "",
    @SerializedName("creative") val creative: DecisionCreative? = null
)
