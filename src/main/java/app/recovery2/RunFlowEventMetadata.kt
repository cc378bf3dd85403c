/*
 * Immutable tracking metadata for one event; withClientEventTimeMs returns a copy with only the
 * event time changed.
 */
package app.recovery2

data class RunFlowEventMetadata(
    val eventId: String,
    val clientEventTimeMs: Long,
    val networkType: String,
    val timezoneOffsetMinutes: Int,
) {
    fun withClientEventTimeMs(clientEventTimeMs: Long): RunFlowEventMetadata =
        copy(clientEventTimeMs = clientEventTimeMs)
}
