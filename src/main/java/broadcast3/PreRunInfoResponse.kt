package broadcast3

import com.google.gson.annotations.SerializedName

/**
 * Defaults apply only when a key is absent; an explicit JSON null still yields null here.
 */
data class PreRunInfoResponse(
    @SerializedName("recommendStepFrequency")
    private val recommendStepFrequency: StepFrequency? = StepFrequency(
        150, "步频150，适合慢跑锻炼"
    ),
    @SerializedName("fixedStepFrequencies")
    private val allStepFrequencys: List<StepFrequency>? = emptyList()
) {
    /**
     * A missing value reads as 0 and a missing desc as an empty string.
     */
    data class StepFrequency(
        @SerializedName("value")
        private val value: Int = 0,
        @SerializedName("desc")
        private val desc: String = ""
    ) {
        fun getValue() = value
        fun getDesc() = desc
    }

    fun getRecommendStepFrequency() = recommendStepFrequency
    fun getAllStepFrequencys() = allStepFrequencys
}
