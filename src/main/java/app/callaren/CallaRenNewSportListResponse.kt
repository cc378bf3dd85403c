/*
 * Holds one page of sport notes along with distance, marathon distance, duration, pace and calorie
 * totals. Each field is bound to its JSON key by Gson's SerializedName.
 */
package app.callaren

import app.school.dto.SelsaRix
import com.google.gson.annotations.SerializedName

/**
 * hasMore defaults to true, so an instance built without arguments reports that more pages remain.
 * nextCursorIndex holds the cursor string for the next page.
 */
data class CallaRenNewSportListResponse(
    @SerializedName("sportNoteList") val sportNoteList: List<SelsaRix>? = null,
    @SerializedName("totalDistance") val totalDistance: Long = 0,
    @SerializedName("marathonDistance") val marathonDistance: Long = 0,
    @SerializedName("totalDuration") val totalDuration: Long = 0,
    @SerializedName("averagePace") val averagePace: Int = 0,
    @SerializedName("totalCalories") val totalCalories: Long = 0,
    @SerializedName("summaryText") val summaryText: String? = null,
    @SerializedName("hasMore") val hasMore: Boolean = true,
    @SerializedName("nextCursorIndex") val nextCursorIndex: String? = null,
)
