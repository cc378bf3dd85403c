package app.maptrack

import com.google.gson.annotations.SerializedName
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint

// 打包数据包装类
internal data class TrackPacked(
    @SerializedName("trackId") val trackId: String,
    @SerializedName("batchId") val batchId: Int,
    @SerializedName("section") val section: Int,
    @SerializedName("points") val points: List<RedMapPoint>
) {
    /**
     * The hash covers the same four fields as the generated equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = batchId.hashCode()
        result = result * 31 + trackId.hashCode()
        result = result * 31 + section.hashCode()
        return result * 31 + points.hashCode()
    }

    override fun toString(): String {
        return "TrackPacked(batchId=$batchId, trackId=$trackId, section=$section, points=$points)"
    }
}
