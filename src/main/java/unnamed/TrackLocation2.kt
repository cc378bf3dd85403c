/*
 * Holds five optional, separately named Location2 points for a note's track, parsed by Gson under
 * keys equal to the property names.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TrackLocation2(
  @SerializedName("leftTop")
  val leftTop: Location2? = null,
  @SerializedName("rightTop")
  val rightTop: Location2? = null,
  @SerializedName("startGis")
  val startGis: Location2? = null,
  @SerializedName("endGis")
  val endGis: Location2? = null,
  @SerializedName("center")
  val center: Location2? = null,
) {
  /**
   * Output is labelled TrackLocation, not TrackLocation2, and a new property is printed only once
   * it is added here.
   */
  override fun toString(): String =
    "TrackLocation(leftTop=$leftTop, rightTop=$rightTop, startGis=$startGis, endGis=$endGis, center=$center)"
}
