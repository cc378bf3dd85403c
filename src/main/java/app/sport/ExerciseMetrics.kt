/*
 * Gson-mapped workout totals where every field defaults to zero or an empty list, so a no-argument
 * instance is valid.
 */
package app.sport

import com.google.gson.annotations.SerializedName

/**
 * distance and displayDistance are separate values; nothing here derives one from the other.
 */
data class ExerciseMetrics(
  @SerializedName("caloriesConsumed")
  val caloriesConsumed: Int = 0,
  @SerializedName("distance")
  val distance: Int = 0,
  @SerializedName("displayDistance")
  val displayDistance: Int = 0,
  @SerializedName("runTime")
  val runTime: Int = 0,
  @SerializedName("averageSpeed")
  val averageSpeed: Float = 0f,
  @SerializedName("fastestSpeed")
  val fastestSpeed: Float = 0f,
  @SerializedName("fastestSpeedInfos")
  val fastestSpeedInfos: List<SpeedInfo> = listOf(),
)
