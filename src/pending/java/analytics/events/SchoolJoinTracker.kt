package analytics.events

import app.dsl.runner.SharedFlowFactory

import flow.Cache

object SchoolJoinTracker {

    data class SchoolJoinEven(val eventKey: String)

    @JvmField
    val events: Cache<SchoolJoinEven> = SharedFlowFactory.createSharedFlow(64, null, 5)

    /**
     * Same object as events, exposed under a second name.
     */
    @JvmField
    val eventFlow = events

}
