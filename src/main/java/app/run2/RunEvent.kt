/*
 * Lists the run telemetry events with the names they carry on the wire; each is a flow event
 * unless it is marked otherwise.
 */
package app.run2

internal enum class RunEvent(
    val wireName: String,
    val isFlowEvent: Boolean = true,
) {
    SESSION_CREATED("run_session_created"),
    PRECHECK_RESULT("run_precheck_result"),
    START_REQUEST("run_start_request"),
    START_RESULT("run_start_result"),
    ENTER_RUNNING_RESULT("run_enter_running_result"),
    ACTIVE_CONTEXT_RESTORE_RESULT("run_active_context_restore_result"),
    RECOVERY_DECISION_RESULT("run_recovery_decision_result"),
    END_INTENT("run_end_intent"),
    END_DECISION_RESULT("run_end_decision_result"),
    END_INITIATED("run_end_initiated"),
    END_REQUEST("run_end_request"),
    END_RESULT("run_end_result"),
    END_CONFIRMED("run_end_confirmed"),
    PUBLISH_PAGE_RESULT("run_publish_page_result"),
    FLOW_INTERRUPTED("run_flow_interrupted"),
    /**
     * Collection anomalies and background heartbeats are left out of flowEvents.
     */
    COLLECTION_ANOMALY("run_collection_anomaly", isFlowEvent = false),
    BACKGROUND_HEARTBEAT("run_background_heartbeat", isFlowEvent = false),
    ;

    companion object {
        /**
         * A LinkedHashSet keeps declaration order, so flowEvents iterates the 15 flow events from
         * SESSION_CREATED through FLOW_INTERRUPTED.
         */
        val flowEvents: Set<RunEvent> = LinkedHashSet<RunEvent>().apply {
            values().forEach { event -> if (event.isFlowEvent) add(event) }
        }
    }
}
