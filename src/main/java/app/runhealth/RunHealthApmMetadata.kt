/*
 * Carries client time, event id, timezone offset and network type for one health event.
 */
package app.runhealth

data class RunHealthApmMetadata(
    val clientEventTimeMs: Long,
    val eventId: String,
    val timezoneOffsetMinutes: Int,
    val networkType: String,
) {
    override fun toString(): String =
        "RunHealthApmMetadata(eventId=$eventId, clientEventTimeMs=$clientEventTimeMs, networkType=$networkType, timezoneOffsetMinutes=$timezoneOffsetMinutes)"

    /**
     * Mixes all four fields with factor 31, matching the generated equals.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = result * 31 + clientEventTimeMs.hashCode()
        result = result * 31 + networkType.hashCode()
        return result * 31 + timezoneOffsetMinutes.hashCode()
    }
}
