package app.callaren

import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.run.repository.SportNote
import com.dorbevo.sigma.run.repository.TrackSection

/**
 * markerInfo maps to the JSON key "marker" rather than to its property name. The other fields
 * describe the cluster's sport note, track sections, totals, score and color.
 */
data class TrackCluster(
    @SerializedName("sportNote")  val sportNote: SportNote? = null,
    @SerializedName("trackPoints") val trackPoints: List<TrackSection>? = null,
    @SerializedName("runTotal")  val runTotal: Int = 0,
    @SerializedName("score")  val score: Int = 0,
    @SerializedName("runwayId")  val runwayId: String = "",
    @SerializedName("color")  val color: String = "",
    @SerializedName("totalDuration")  val totalDuration: Long = 0L,
    @SerializedName("marker") val markerInfo: DiaryMarkerInfo? = null,
    )
