package app.track.model

import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.trail.bean.response.TrackPointSection
import com.dorbevo.sigma.trail.bean.response.WarningInfo

/**
 * 轨迹笔记响应
 */
data class TrailNoteResponse(
    @SerializedName("noteId")
    private val noteId: String,

    @SerializedName("sportNote")
    val trailNote: TrailNote,

    @SerializedName("trackPoints")
    val trackPoints: List<TrackPointSection>?,

    @SerializedName("zoomLevel")
    val zoomLevel: Float,

    @SerializedName("warningInfo")
    val warningInfo: WarningInfo?
)
