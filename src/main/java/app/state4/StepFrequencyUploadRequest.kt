package app.state4

import com.google.gson.annotations.SerializedName

/**
 * Body of the step-frequency report: the cadence points of one upload batch.
 */
data class StepFrequencyUploadRequest(
    @SerializedName("points")
    val points: List<StepFrequencyPoint>
)
