package app.state4

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the private list under the key "stepFrequencySamplingData".
 */
data class StepFrenquencyUploadRequest(
    @SerializedName("stepFrequencySamplingData")
    private val stepFrequencySamplingData: List<StepFrequencyPoint>,
)
