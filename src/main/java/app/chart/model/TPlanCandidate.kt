/*
 * Gson-mapped training plan offer with identifiers, descriptive text, totals in weeks, sessions
 * and km, image links and a status. planType and hasFormulate are private, so outside code sees
 * them only through toString.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class TPlanCandidate(
  @SerializedName("goalGroupId")
  val goalGroupId: String? = null,

  @SerializedName("planId")
  val planId: String? = null,

  @SerializedName("planName")
  val planName: String? = null,

  @SerializedName("planType")
  private val planType: String? = null,

  @SerializedName("description")
  val description: String? = null,

  @SerializedName("totalWeeks")
  val totalWeeks: Int? = null,

  @SerializedName("totalSessions")
  val totalSessions: Int? = null,

  @SerializedName("totalKm")
  val totalKm: Float? = null,

  @SerializedName("iconUrl")
  val iconUrl: String? = null,

  @SerializedName("status")
  val status: String? = null,

  @SerializedName("hasFormulate")
  private val hasFormulate: Boolean? = null,

  @SerializedName("activityTagUrl")
  val activityTagUrl: String? = null
) {
  companion object {
    /**
     * Returns a new candidate differing only in status; the passed candidate is left as it was,
     * since copy builds a separate instance.
     */
    fun copyWithStatus(candidate: TPlanCandidate, status: String?): TPlanCandidate {
      return candidate.copy(status = status)
    }
  }

  /**
   * Prints goalGroupId under the label goalId and leaves out activityTagUrl, so the output does
   * not show every field.
   */
  override fun toString(): String =
    "TPlanCandidate(goalId=$goalGroupId, planId=$planId, planName=$planName, planType=$planType, desc=$description, Weeks=$totalWeeks, Sessions=$totalSessions, Km=$totalKm, iconUrl=$iconUrl, status=$status, hasFormulate=$hasFormulate)"
}
