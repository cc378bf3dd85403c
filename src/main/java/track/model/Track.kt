/*
 * Immutable record of one track, bundling its sections, end point and display data; markerInfo is
 * the only field with a default.
 */
package track.model

import app.callaren.DiaryMarkerInfo
import com.dorbevo.sigma.run.repository.TrackPoint
import com.dorbevo.sigma.run.repository.TrackSection

data class Track(
    val id: String,
    val sections: List<TrackSection>?,
    val runTotal: Int,
    val emojiMarker:String,
    val score: Int,
    // 轨迹终点对象
    val endTrackPoint: TrackPoint,
    val color: String?,
    val markerInfo: DiaryMarkerInfo? = null,
)
