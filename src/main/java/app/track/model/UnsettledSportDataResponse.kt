/*
 * Gson model holding an optional sport note, track point sections, a jalveNor id and map, and two
 * elapsed-millisecond values.
 */
package app.track.model

import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.route.bean.JalveNorMapData
import com.dorbevo.sigma.run.repository.SportNote
import com.dorbevo.sigma.trail.bean.response.TrackPointSection

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson uses. A
 * missing key keeps its default, but an explicit JSON null still sets null.
 */
data class UnsettledSportDataResponse(
    @SerializedName("sportNote")
    val sportNote: SportNote? = null,
    @SerializedName("trackPoints")
    val trackPoints: List<TrackPointSection>? = emptyList(),

    @SerializedName("jalveNorId")
    val jalveNorId: String? = null,
    @SerializedName("jalveNorMap")
    val jalveNorMap: JalveNorMapData? = null,
    @SerializedName("lastSessionElapsedMillis")
    val lastSessionElapsedMillis: Long? = null,
    @SerializedName("lastActiveElapsedMillis")
    val lastActiveElapsedMillis: Long? = null
)
