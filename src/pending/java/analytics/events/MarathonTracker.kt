package analytics.events

import app.dsl.runner.SharedFlowFactory

import flow.Cache

object MarathonTracker {

    @JvmField
    val events: Cache<MarathonFinishEvent> = SharedFlowFactory.createSharedFlow(64, null, 5)

    @JvmField
    val eventFlow = events

    @JvmStatic
    fun post(event: MarathonFinishEvent) {
        events.emit(event)
    }

    /**
     * Only finishType is required; the string fields default to empty.
     */
    data class MarathonFinishEvent(
        val finishType: ReviewStatus,
        val clipPath: String = "",
        val fileId: String = "",
        val cdnUrl: String = ""
    )
}
