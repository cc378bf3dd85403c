/*
 * Gson model that pairs a chart point with label text and a type string, with a toString listing
 * all three fields.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class SpecialPointDTO(
    @SerializedName("point")
    val point: SportLineChartPoint? = null,
    @SerializedName("labelContent")
    val labelContent: String? = null,
    @SerializedName("type")
    val type: String? = null,
) {
    override fun toString(): String {
        return "SpecialPointDTO(point=$point, labelContent=$labelContent, type=$type)"
    }
}
