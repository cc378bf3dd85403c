/*
 * Holds one Gson-mapped section of Location2 points with its section and batchId numbers, each
 * null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RunwayTrackSection(
  @SerializedName("points")
  val points: List<Location2>? = null,
  @SerializedName("section")
  val section: Int? = null,
  @SerializedName("batchId")
  val batchId: Int? = null,
) {
  /**
   * Output is labelled TrackSection, so log searches must use that prefix.
   */
  override fun toString(): String =
    "TrackSection(points=$points, section=$section, batchId=$batchId)"
}
