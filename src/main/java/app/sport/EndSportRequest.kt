/*
 * Gson payload pairing a note id and force flag with screen parameters and exercise metrics; its
 * private fields are hidden from callers.
 */
package app.sport

import com.google.gson.annotations.SerializedName
import java.util.TimeZone
import monthlyreport.ScreenParam2

/**
 * The zoneId default is evaluated anew for each instance built.
 */
data class EndSportRequest(
  @SerializedName("noteId")
  private val noteId: String?,
  @SerializedName("forceEnd")
  private val forceEnd: Boolean,
  @SerializedName("screenParam")
  private val screenParam: ScreenParam2,
  @SerializedName("exerciseMetrics")
  private val exerciseMetrics: ExerciseMetrics,
  // Always taken from the device's default time zone.
  @SerializedName("zoneId")
  private val zoneId: String? = TimeZone.getDefault().id,
)
