/*
 * Gson model for trail detail: note, track sections, zoom level and pictures. Each field is
 * nullable and stays null when its key is absent.
 */
package app.emoji

import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.run.repository.CoverPic
import com.dorbevo.sigma.run.repository.SportNote
import com.dorbevo.sigma.run.repository.TrackSection

data class TrailDetailResponse(
    @SerializedName("sportNote") val sportNote: SportNote? = null,
    @SerializedName("trackPoints") val trackPoints: List<TrackSection>? = null,
    @SerializedName("zoomLevel") val zoomLevel: Double? = null,
    @SerializedName("picList") val picList: List<CoverPic>? = null
)
