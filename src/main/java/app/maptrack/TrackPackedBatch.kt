/*
 * One upload unit of track points: a single batch of a track section. Gson writes it under the
 * JSON names trackId, batchId, section and points.
 */
package app.maptrack

import com.google.gson.annotations.SerializedName
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint

// 打包数据包装类
data class TrackPackedBatch(
    @SerializedName("trackId") val runSessionId: String,
    @SerializedName("batchId") val batchIndex: Int,
    @SerializedName("section") val sectionId: Int,
    @SerializedName("points") val points: List<RedMapPoint>
) {
    /**
     * Combines the same four fields that data-class equality compares, with factor 31, so equal
     * batches hash alike.
     */
    override fun hashCode(): Int {
        var result = batchIndex.hashCode()
        result = result * 31 + runSessionId.hashCode()
        result = result * 31 + sectionId.hashCode()
        return result * 31 + points.hashCode()
    }

    override fun toString(): String {
        return "TrackPackedBatch(batchId=$batchIndex, trackId=$runSessionId, section=$sectionId, points=$points)"
    }
}
