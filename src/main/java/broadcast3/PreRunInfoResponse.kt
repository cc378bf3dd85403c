/*
 * Gson model of pre-run step-frequency data: one recommended StepFrequency and a list of fixed
 * choices, each an integer value with a text description.
 */
package broadcast3

import com.google.gson.annotations.SerializedName

data class PreRunInfoResponse(
    @SerializedName("recommendStepFrequency")
    val recommendStepFrequency: StepFrequency? = StepFrequency(
        150, "步频150，适合慢跑锻炼"
    ),
    @SerializedName("fixedStepFrequencies")
    val allStepFrequencys: List<StepFrequency>? = emptyList()
) {
    data class StepFrequency(
        @SerializedName("value")
        val value: Int = 0,
        @SerializedName("desc")
        val desc: String = ""
    )
}
