/*
 * Groups a RunwaySportNote, its list of RunwayTrackSection entries and runway totals, as parsed by
 * Gson; each field is null when its key is missing.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The generated toString nests the SportNote and TrackSection text of its parts.
 */
data class UserRunway(
  @SerializedName("sportNote")
  val sportNote: RunwaySportNote? = null,
  @SerializedName("trackPoints")
  val trackPoints: List<RunwayTrackSection>? = null,
  @SerializedName("runTotal")
  val runTotal: Int? = null,
  @SerializedName("score")
  val score: Int? = null,
  @SerializedName("runwayId")
  val runwayId: Long? = null,
  @SerializedName("color")
  val color: String? = null,
  @SerializedName("totalDuration")
  val totalDuration: Int? = null,
)
