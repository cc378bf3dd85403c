/*
 * Gson-mapped chart entry pairing a name with data sources; type is private, so only toString
 * shows it.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class ChartDto(
  @SerializedName("name") val name: String? = null,
  @SerializedName("type") private val type: String? = null,
  @SerializedName("data") val data: List<DataSourceDto>? = null
) {
  override fun toString(): String =
    "ChartDTO(name=$name, type=$type, data=$data)"
}
