/*
 * Gson wrapper holding optional heart rate zones.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class SportZonesDTO(
    @SerializedName("heartRateZones")
    val heartRateZones: HeartRateZones? = null,
)
