/*
 * Gson model of one realtime running response: report id, audio URL, integer priority, two boolean
 * flags and a type string, defaulting to empty, zero or false.
 */
package broadcast3

import com.google.gson.annotations.SerializedName

data class RealtimeRunningResponse(
    @SerializedName("reportId")
    val reportId: String = "",
    @SerializedName("audioUrl")
    val audioUrl: String = "",
    @SerializedName("priority")
    val priority: Int = 0,
    @SerializedName("noBroadcast")
    val noBroadcast: Boolean = false,
    @SerializedName("clientFallback")
    val clientFallback: Boolean = false,
    @SerializedName("type")
    val type: String = ""
)
