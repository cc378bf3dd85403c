package app.chart.model

import com.google.gson.annotations.SerializedName

/**
 * DSL 组件卡片数据
 *
 * @property cardId 组件的标识符。
 * @property templateName 组件使用的模板名称。
 * @property renderData 组件的渲染数据。
 */
data class DslComponentData(
    @SerializedName("cardId")
    val cardId: String = "",

    @SerializedName("templateName")
    val templateName: String? = null,

    @SerializedName("renderData")
    val renderData: String? = null
) {
    /**
     * renderData is printed whole, unlike GeneralChat's toString, which shortens long content.
     */
    override fun toString(): String {
        return "DslComponentData(cardId=$cardId, templateName=$templateName, renderData=$renderData)"
    }
}
