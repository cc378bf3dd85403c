/*
 * Models a Gson-read thinking block. Both checks compare status with the literals thinking and
 * complete, so any other status, null included, hides the block and counts as not complete.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

/**
 * 思考块数据模型
 */
data class ThinkingBlock(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("avatarKey")
    val avatarKey: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("duration")
    val duration: Int? = null,
) {
    /**
     * 是否应显示思考块
     */
    fun isReadyToShow(): Boolean = title != null && (status == "thinking" || status == "complete")

    /**
     * 是否已完成
     */
    fun isComplete(): Boolean = status == "complete"

    /**
     * Prints all five fields inside braces, with no class name.
     */
    override fun toString(): String = "{ status=$status, avatarKey=$avatarKey, title=$title, subtitle=$subtitle, duration=$duration}"
}
