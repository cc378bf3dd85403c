package broadcast3

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so missing keys read as empty strings, 0 or false, never as null.
 */
data class RealtimeRunningResponse(
    @SerializedName("reportId")
    private val reportId: String = "",
    @SerializedName("audioUrl")
    private val audioUrl: String = "",
    @SerializedName("priority")
    private val priority: Int = 0,
    @SerializedName("noBroadcast")
    private val noBroadcast: Boolean = false,
    @SerializedName("clientFallback")
    private val clientFallback: Boolean = false,
    @SerializedName("type")
    private val type: String = ""
) {
    /**
     * An absent audioUrl gives an empty string, so test for emptiness rather than null.
     */
    fun getAudioUrl(): String {
        return this.audioUrl
    }

    fun isClientFallback(): Boolean {
        return this.clientFallback
    }

    fun isNoBroadcast(): Boolean {
        return this.noBroadcast
    }

    fun getPriority(): Int {
        return this.priority
    }

    fun getReportId(): String {
        return this.reportId
    }

    fun getType(): String {
        return this.type
    }
}
