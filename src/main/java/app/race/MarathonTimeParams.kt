/*
 * Carries a marathon's original and displayed finish times as strings, tied to a marathonId that
 * defaults to 0.
 */
package app.race

import com.google.gson.annotations.SerializedName

data class MarathonTimeParams(
    @SerializedName("originFinishTime")
    val originFinishTime: String? = null,
    @SerializedName("displayFinsihTime")
    val displayFinsihTime: String? = null,
    @SerializedName("marathonId")
    val marathonId: Int = 0
)
