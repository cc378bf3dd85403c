/*
 * Gson model of one day's entry, with date and weather fields, air-quality values, progress ratios
 * for sleep, hrv and body readiness, an optional Training, and day flags such as sick, menstrual,
 * rest and checked-in.
 */
package app.data.weather

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; numbers default
 * to 0, stageIndex to -1 and flags to false, and only scoreRatio is a nullable number.
 */
data class WeekData(
    @SerializedName("date") val date: String? = null,
    @SerializedName("isToday") val isToday: Boolean = false,
    @SerializedName("stageIndex") val stageIndex: Int = -1,
    @SerializedName("weather") val weather: String? = null,
    @SerializedName("temperature") val temperature: Int = 0,
    @SerializedName("weatherCoding") val weatherCoding: String? = null,
    @SerializedName("aqi") val aqi: String? = null,
    @SerializedName("aqiLevel") val aqiLevel: Int = 0,
    @SerializedName("aqiProgress") val aqiProgress: Float = 0f,
    @SerializedName("sleepProgress") val sleepProgress: Float = 0f,
    @SerializedName("hrvProgress") val hrvProgress: Float = 0f,
    @SerializedName("bodyReadiness") val bodyReadiness: Float = 0f,
    @SerializedName("training") val training: Training? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("scoreRatio") val scoreRatio: Float? = null,
    @SerializedName("isSick") val isSick: Boolean = false,
    @SerializedName("isMenstrual") val isMenstrual: Boolean = false,
    @SerializedName("isRest") val isRest: Boolean = false,
    @SerializedName("hasCheckedIn") val hasCheckedIn: Boolean = false,
    @SerializedName("sportDate") val sportDate: String? = null
)
