package analytics.events

import app.dsl.runner.SharedFlowFactory

import flow.Cache

object LanguageTracker {

    /**
     * This object has no emit helper, so events are emitted on events directly.
     */
    @JvmField
    val events: Cache<LanguageChangedEvent> = SharedFlowFactory.createSharedFlow(8, null, 5)

    @JvmField
    val eventFlow = events


    data class LanguageChangedEvent(
        val newLanguageCode: String
    )


}
