/*
 * Holds a note's weather: temperature and humidity are Int, while weather, windDirection and
 * windPower are strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class WeatherInfo(
  @SerializedName("weather")
  val weather: String? = null,
  @SerializedName("temperature")
  val temperature: Int? = null,
  @SerializedName("windDirection")
  val windDirection: String? = null,
  @SerializedName("windPower")
  val windPower: String? = null,
  @SerializedName("humidity")
  val humidity: Int? = null,
)
