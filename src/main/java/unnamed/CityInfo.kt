/*
 * Gson model holding a nullable city name and city code.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CityInfo(
    @SerializedName("cityName")
    val cityName: String? = null,
    @SerializedName("cityCode")
    val cityCode: String? = null
)
