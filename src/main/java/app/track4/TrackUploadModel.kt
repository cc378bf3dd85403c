/*
 * Wraps the packed track batches, serialized under the JSON key batchPoints.
 */
package app.track4

import app.maptrack.TrackPackedBatch
import com.google.gson.annotations.SerializedName

data class TrackUploadModel(
    @SerializedName("batchPoints")
    private val batchPoints: List<TrackPackedBatch>
)
