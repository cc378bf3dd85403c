package app.decision

import com.google.gson.annotations.SerializedName

/**
 * 商业决策创意
 * 描述本次命中的素材及其展示、点击与上滑行为
 */
data class DecisionCreative(
    @SerializedName("campaignId") val campaignId: String = "",
    @SerializedName("creativeId") val creativeId: String = "",
    @SerializedName("creativeVersion") val creativeVersion: String = "",
    @SerializedName("materialType") val materialType: String = "",
    @SerializedName("durationMs") val durationMs: Long = 0L,
    @SerializedName("skippable") val skippable: Boolean = true,
    @SerializedName("deeplink") val deeplink: String = "",
    @SerializedName("landingBtn") val landingBtn: LandingBtn? = null,
    @SerializedName("interaction") val interaction: Interaction? = null
)
