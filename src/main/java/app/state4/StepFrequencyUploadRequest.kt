package app.state4

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the list under the key "stepFrequencySamplingData".
 */
data class StepFrequencyUploadRequest(
    @SerializedName("stepFrequencySamplingData")
    val points: List<StepFrequencyPoint>,
)
