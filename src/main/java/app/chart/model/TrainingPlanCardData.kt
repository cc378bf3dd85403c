/*
 * Gson-mapped training plan card with a style, a group id and its plan candidates.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class TrainingPlanCardData(
  @SerializedName("cardStyle")
  val cardStyle: String? = null,

  @SerializedName("groupId")
  val groupId: String? = null,

  @SerializedName("candidates")
  val candidates: List<TPlanCandidate>? = null
) {
  companion object {
    /**
     * Returns a copy with candidates replaced; passing null clears them, while cardStyle and
     * groupId carry over.
     */
    fun withCandidates(cardData: TrainingPlanCardData, candidates: List<TPlanCandidate>?): TrainingPlanCardData {
      return cardData.copy(candidates = candidates)
    }
  }
}
