/*
 * Holds one city's summary as read from or written to JSON: name, code, a LocaPoint position and a
 * runway count. equals, hashCode and toString all read every field, so the three lateinit
 * properties must be assigned first, or Kotlin throws UninitializedPropertyAccessException.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

class CityRunwaySummary {
    @SerializedName("cityName")
    lateinit var cityName:String

    @SerializedName("cityCode")
    lateinit var cityCode:String

    @SerializedName("locaPoint")
    lateinit var locaPoint:LocaPoint

    @SerializedName("totalRunways")
    var totalRunways:Int =0

    /**
     * Folds the fields with multiplier 31 in declaration order. Int.hashCode is the value itself,
     * so raising totalRunways by 1 raises the hash by exactly 1.
     */
    override fun hashCode(): Int {
        var result = cityName.hashCode()
        result = 31 * result + cityCode.hashCode()
        result = 31 * result + locaPoint.hashCode()
        result = 31 * result + totalRunways.hashCode()
        return result
    }

    override fun toString(): String {
        return "CityRunwaySummary(cityName=$cityName, cityCode=$cityCode, locaPoint=$locaPoint, totalRunways=$totalRunways)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CityRunwaySummary) return false

        if (cityName != other.cityName) return false
        if (cityCode != other.cityCode) return false
        if (locaPoint != other.locaPoint) return false
        if (totalRunways != other.totalRunways) return false

        return true
    }
}
