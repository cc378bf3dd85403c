/*
 * Holds the run-flow telemetry contract as constant tables and checks one event's payload against
 * rules that span several fields. Small key groups such as sessionFields, resultFields and
 * durationFields are combined with set arithmetic into per-event allowed, required and conditional
 * key sets. allowedValuesByField and resultMappingByEvent fix the string vocabularies and the
 * legal result and reason pairs. validateEvent takes a RunEvent, a payload keyed by MetricKey wire
 * names and a caller-owned list, and only appends messages to that list, using requireFields for
 * presence checks. The private reason, cause and channel sets tie a collection anomaly's cause to
 * the confirmation rules that may prove it, and every table is built once at object initialization
 * and never changed.
 */
package app.run2

/**
 * Event, field, enum, and relationship contract with constant rules only.
 */
internal object EventContract {
    /**
     * Built from enumValues, so every MetricKey constant has exactly one entry, taken from that
     * constant's own valueType property.
     */
    val valueTypeByField: Map<MetricKey, ValueType> = enumValues<MetricKey>().associateWith { it.valueType }
    /**
     * Twelve confirmation-rule strings: eight begin with location_ or gps_ and four with runtime_;
     * the prefix split below depends on this naming, and allowedValuesByField reuses this set for
     * CONFIRMATION_RULE so the two cannot drift apart.
     */
    val knownReasons: Set<String> = setOf("location_permission_revoked_detected",
        "location_service_disabled_detected", "location_capability_unavailable_detected",
        "location_listener_registration_failed", "location_listener_terminated_detected",
        "location_callback_failed_detected", "location_provider_init_failed", "gps_gap_with_distance_evidence",
        "runtime_process_exit_evidence", "runtime_process_changed_detected", "runtime_all_signals_stopped",
        "runtime_execution_suspended")
    /**
     * Nine keys shared by events; none of them is added to any per-event set in the maps below,
     * yet validateEvent still reads LAUNCH_MODE, POINT_SCHEMA_VERSION and REASON_CATALOG_VERSION
     * from the same payload map.
     */
    val commonFields: Set<MetricKey> = setOf(MetricKey.EVENT_ID, MetricKey.TRACKING_CONTRACT_VERSION,
        MetricKey.OBSERVABILITY_CONFIG_VERSION, MetricKey.POINT_SCHEMA_VERSION, MetricKey.REASON_CATALOG_VERSION,
        MetricKey.CLIENT_EVENT_TIME_MS, MetricKey.NETWORK_TYPE, MetricKey.TIMEZONE_OFFSET, MetricKey.LAUNCH_MODE)
    /**
     * Six keys that identify the entry invocation and the run session; runFields builds on this
     * set.
     */
    val sessionFields: Set<MetricKey> = setOf(MetricKey.ENTRY_INVOCATION_ID, MetricKey.RUN_SESSION_ID,
        MetricKey.ATTEMPT_TOKEN, MetricKey.SESSION_SEQUENCE_NO, MetricKey.ENTRY_SOURCE, MetricKey.SCENE)
    /**
     * sessionFields plus three run-level identifiers, giving nine keys used by every event from
     * START_RESULT onward except the two collection events.
     */
    val runFields: Set<MetricKey> = sessionFields + setOf(MetricKey.ORIGIN_RUN_SESSION_ID, MetricKey.NOTE_ID,
        MetricKey.RECOVERY_OPERATION_ID)
    /**
     * Six identity keys used by COLLECTION_ANOMALY and BACKGROUND_HEARTBEAT; unlike runFields it
     * leaves out ENTRY_INVOCATION_ID, ATTEMPT_TOKEN and SESSION_SEQUENCE_NO.
     */
    val runIdentityFields: Set<MetricKey> = setOf(MetricKey.RUN_SESSION_ID, MetricKey.NOTE_ID,
        MetricKey.RECOVERY_OPERATION_ID, MetricKey.ORIGIN_RUN_SESSION_ID, MetricKey.ENTRY_SOURCE, MetricKey.SCENE)
    /**
     * Outcome keys added to every event that reports a result; validateEvent cross-checks RESULT
     * and REASON_CODE from this group against per-event states.
     */
    val resultFields: Set<MetricKey> = setOf(MetricKey.RESULT, MetricKey.REASON_CODE, MetricKey.ERROR_DOMAIN,
        MetricKey.ERROR_CODE)
    /**
     * DURATION_MS and how it was measured; several conditional sets below subtract DURATION_MS and
     * keep only the three descriptor keys.
     */
    val durationFields: Set<MetricKey> = setOf(MetricKey.DURATION_MS, MetricKey.DURATION_SOURCE,
        MetricKey.DURATION_PRECISION, MetricKey.CROSS_PROCESS)

    /**
     * Seventeen events, each mapped to the union of the shared groups plus a few extra keys; a
     * single key added with + extends the set by one element. For example START_RESULT has 9 run
     * keys, 4 result keys, 4 duration keys and 4 extras, 21 in all. Event-specific keys such as
     * START_RESOLUTION sit in requiredFieldsByEvent rather than here. An event missing from this
     * map yields null on lookup.
     */
    val allowedFieldsByEvent: Map<RunEvent, Set<MetricKey>> = mapOf(
        RunEvent.SESSION_CREATED to sessionFields + resultFields,
        RunEvent.PRECHECK_RESULT to sessionFields + resultFields + durationFields +
            setOf(MetricKey.ATTEMPT_NO, MetricKey.RECOVERY_MODE),
        RunEvent.START_REQUEST to sessionFields + setOf(MetricKey.REQUEST_ID, MetricKey.ATTEMPT_NO),
        RunEvent.START_RESULT to runFields + resultFields + durationFields +
            setOf(MetricKey.REQUEST_ID, MetricKey.ATTEMPT_NO, MetricKey.EXCEPTION_CLASS, MetricKey.HTTP_STATUS_CODE),
        RunEvent.ENTER_RUNNING_RESULT to runFields + resultFields + durationFields +
            setOf(MetricKey.ATTEMPT_NO, MetricKey.RECOVERY_MODE),
        RunEvent.ACTIVE_CONTEXT_RESTORE_RESULT to runFields + resultFields + durationFields,
        RunEvent.RECOVERY_DECISION_RESULT to runFields + resultFields + durationFields,
        RunEvent.END_INTENT to runFields + setOf(MetricKey.END_ATTEMPT_ID, MetricKey.ATTEMPT_NO),
        RunEvent.END_DECISION_RESULT to runFields + resultFields + durationFields +
            setOf(MetricKey.END_ATTEMPT_ID, MetricKey.ATTEMPT_NO, MetricKey.RECOVERY_MODE),
        RunEvent.END_INITIATED to runFields + durationFields + setOf(MetricKey.END_ATTEMPT_ID, MetricKey.ATTEMPT_NO),
        RunEvent.END_REQUEST to runFields + durationFields +
            setOf(MetricKey.END_ATTEMPT_ID, MetricKey.REQUEST_ID, MetricKey.ATTEMPT_NO),
        RunEvent.END_RESULT to runFields + resultFields + durationFields +
            setOf(MetricKey.END_ATTEMPT_ID, MetricKey.REQUEST_ID, MetricKey.ATTEMPT_NO,
                MetricKey.EXCEPTION_CLASS, MetricKey.HTTP_STATUS_CODE),
        RunEvent.END_CONFIRMED to runFields + resultFields + MetricKey.REQUEST_ID,
        RunEvent.PUBLISH_PAGE_RESULT to runFields + resultFields + durationFields + MetricKey.ATTEMPT_NO,
        RunEvent.FLOW_INTERRUPTED to runFields + resultFields +
            setOf(MetricKey.END_ATTEMPT_ID, MetricKey.RECOVERY_MODE),
        RunEvent.COLLECTION_ANOMALY to runIdentityFields + durationFields,
        RunEvent.BACKGROUND_HEARTBEAT to runIdentityFields + durationFields)

    /**
     * Per-event keys listed in addition to the shared groups; this object does not read the map,
     * and validateEvent enforces some of these keys only under conditions, for example
     * RETRY_FROM_SESSION_ID only when IS_RETRY_SESSION is "true" and FAILED_CHECK only on
     * non-success PRECHECK_RESULT.
     */
    val requiredFieldsByEvent: Map<RunEvent, Set<MetricKey>> = mapOf(
        RunEvent.SESSION_CREATED to setOf(MetricKey.IS_RETRY_SESSION, MetricKey.RETRY_FROM_SESSION_ID),
        RunEvent.PRECHECK_RESULT to setOf(MetricKey.FAILED_CHECK),
        RunEvent.START_REQUEST to setOf(MetricKey.API_VERSION, MetricKey.PAYLOAD_SCHEMA_VERSION,
            MetricKey.REQUEST_CONTEXT_SNAPSHOT_ID, MetricKey.ELAPSED_FROM_SESSION_CREATED_MS, MetricKey.ELAPSED_SOURCE,
            MetricKey.ELAPSED_PRECISION, MetricKey.ELAPSED_CROSS_PROCESS),
        RunEvent.START_RESULT to setOf(MetricKey.START_RESOLUTION, MetricKey.REDIRECT_NOTE_ID),
        RunEvent.ENTER_RUNNING_RESULT to setOf(MetricKey.OPERATION_ID, MetricKey.ENTRY_MODE,
            MetricKey.STATE_MACHINE_READY, MetricKey.TIMER_READY, MetricKey.RECORDER_READY, MetricKey.FAILED_COMPONENT,
            MetricKey.TIMEOUT_MS, MetricKey.COLLECTION_HEALTH_ENABLED, MetricKey.HEALTH_SCOPE, MetricKey.RULE_VERSION),
        RunEvent.ACTIVE_CONTEXT_RESTORE_RESULT to setOf(MetricKey.RESTORE_MODE, MetricKey.CONTEXT_SOURCE),
        RunEvent.RECOVERY_DECISION_RESULT to setOf(MetricKey.DECISION, MetricKey.RECOVERY_STATE),
        RunEvent.END_INTENT to setOf(MetricKey.INTENT_SOURCE, MetricKey.RECORDING_DURATION_MS, MetricKey.DISTANCE_M),
        RunEvent.END_DECISION_RESULT to setOf(MetricKey.DECISION, MetricKey.FAILED_CHECK),
        RunEvent.END_INITIATED to setOf(MetricKey.INITIATOR, MetricKey.END_MODE, MetricKey.RECORDING_DURATION_MS,
            MetricKey.DISTANCE_M),
        RunEvent.END_REQUEST to setOf(MetricKey.END_MODE, MetricKey.API_VERSION, MetricKey.PAYLOAD_SCHEMA_VERSION,
            MetricKey.REQUEST_CONTEXT_SNAPSHOT_ID),
        RunEvent.END_RESULT to setOf(MetricKey.END_MODE, MetricKey.REQUEST_RESOLUTION, MetricKey.IS_RETRYABLE,
            MetricKey.RETRY_MODE),
        RunEvent.END_CONFIRMED to setOf(MetricKey.END_RESOLUTION_ID, MetricKey.CONFIRMATION_SOURCE,
            MetricKey.COMPLETION_STATUS, MetricKey.TERMINAL_CATEGORY, MetricKey.PUBLISH_ELIGIBLE,
            MetricKey.SERVER_ENDED_TIME, MetricKey.COLLECTION_MONITOR_STATUS, MetricKey.HEALTH_SCOPE,
            MetricKey.RULE_VERSION, MetricKey.TERMINAL_RECONCILE_ENABLED, MetricKey.TERMINAL_RECONCILE_STATUS,
            MetricKey.POINT_IDENTITY_VERSION, MetricKey.COUNTING_CONTRACT_VERSION),
        RunEvent.PUBLISH_PAGE_RESULT to setOf(MetricKey.PUBLISH_TRANSITION_ID, MetricKey.PAGE_INSTANCE_ID,
            MetricKey.END_RESOLUTION_ID, MetricKey.PAGE_SOURCE, MetricKey.PAGE_STATE, MetricKey.FAILED_COMPONENT,
            MetricKey.TIMEOUT_MS, MetricKey.ELAPSED_FROM_END_CONFIRMED_MS),
        RunEvent.FLOW_INTERRUPTED to setOf(MetricKey.INTERRUPTION_ID, MetricKey.FROM_TRANSITION,
            MetricKey.EXPECTED_NEXT_TRANSITION, MetricKey.INTERRUPTION_TYPE, MetricKey.DETECTED_AT_MS,
            MetricKey.PROCESS_EXIT_REASON, MetricKey.PROCESS_EXIT_REASON_SOURCE, MetricKey.PROCESS_EXIT_API_LEVEL,
            MetricKey.PROCESS_EXIT_TIME_MS, MetricKey.FAILURE_STAGE, MetricKey.LOSS_REASON,
            MetricKey.PREVIOUS_PROCESS_INSTANCE_ID, MetricKey.CURRENT_PROCESS_INSTANCE_ID, MetricKey.PROCESS_CHANGED),
        RunEvent.COLLECTION_ANOMALY to setOf(MetricKey.ANOMALY_EPISODE_ID, MetricKey.REPORT_PHASE,
            MetricKey.PRIMARY_CHANNEL, MetricKey.AFFECTED_CHANNELS, MetricKey.CAUSE_CODE, MetricKey.CAUSE_CONFIDENCE,
            MetricKey.CONFIRMATION_RULE, MetricKey.SEGMENT_NO, MetricKey.EPISODE_START_TIME_MS,
            MetricKey.EPISODE_END_TIME_MS, MetricKey.RECOVERY_STATUS, MetricKey.DATA_RECOVERED, MetricKey.HEALTH_SCOPE,
            MetricKey.RULE_VERSION, MetricKey.GPS_GAP_TYPE, MetricKey.LOCATION_SOURCE, MetricKey.PERMISSION_STATUS,
            MetricKey.LOCATION_SERVICE_STATUS, MetricKey.LAST_RAW_CALLBACK_TIME_MS, MetricKey.LAST_BUSINESS_POINT_TIME_MS,
            MetricKey.GPS_GAP_DURATION_MS, MetricKey.RAW_CALLBACK_COUNT_DURING_GAP,
            MetricKey.REJECTED_POINT_COUNT_DURING_GAP, MetricKey.ACCURACY_REJECTED_COUNT,
            MetricKey.TIMESTAMP_REJECTED_COUNT, MetricKey.COORDINATE_REJECTED_COUNT,
            MetricKey.DRIFT_REJECTED_COUNT, MetricKey.RECOVERY_DISTANCE_M, MetricKey.POINT_BEFORE_SEQUENCE_NO,
            MetricKey.POINT_AFTER_SEQUENCE_NO, MetricKey.PROVIDER_ERROR_CODE, MetricKey.PROVIDER_RAW_ERROR_CODE,
            MetricKey.GPS_GAP_THRESHOLD_MS, MetricKey.DISTANCE_CONFIRMATION_THRESHOLD_M, MetricKey.RUNTIME_GAP_TYPE,
            MetricKey.LAST_CHECKPOINT_STATUS, MetricKey.LAST_CHECKPOINT_TIME_MS, MetricKey.CHECKPOINT_AGE_MS,
            MetricKey.LAST_WATCHDOG_TIME_MS, MetricKey.WATCHDOG_GAP_MS, MetricKey.LAST_BUSINESS_GPS_TIME_MS,
            MetricKey.GPS_GAP_MS, MetricKey.PREVIOUS_PROCESS_INSTANCE_ID, MetricKey.CURRENT_PROCESS_INSTANCE_ID,
            MetricKey.PROCESS_CHANGED, MetricKey.APP_STATE_BEFORE_GAP, MetricKey.APP_STATE_AT_DETECTION,
            MetricKey.PROCESS_EXIT_REASON, MetricKey.PROCESS_EXIT_REASON_SOURCE, MetricKey.PROCESS_EXIT_API_LEVEL,
            MetricKey.PROCESS_EXIT_RAW_REASON, MetricKey.PROCESS_EXIT_TIME_MS, MetricKey.OS_EXIT_EVIDENCE_AVAILABLE,
            MetricKey.RUNTIME_GAP_THRESHOLD_MS, MetricKey.DEVICE_BOOT_CHANGED),
        RunEvent.BACKGROUND_HEARTBEAT to setOf(MetricKey.PROCESS_INSTANCE_ID, MetricKey.BACKGROUND_EPISODE_ID,
            MetricKey.HEARTBEAT_SEQUENCE_NO, MetricKey.HEARTBEAT_TYPE, MetricKey.FLOW_STAGE,
            MetricKey.BACKGROUND_DURATION_MS))

    /**
     * Per-event key sets read by nothing in this object; many entries add durationFields minus
     * DURATION_MS, which leaves DURATION_SOURCE, DURATION_PRECISION and CROSS_PROCESS, so
     * PRECHECK_RESULT ends up with 3 + 3 = 6 keys.
     */
    val conditionalFieldsByEvent: Map<RunEvent, Set<MetricKey>> = mapOf(
        RunEvent.SESSION_CREATED to setOf(MetricKey.IS_RETRY_SESSION, MetricKey.RESULT, MetricKey.REASON_CODE),
        RunEvent.PRECHECK_RESULT to setOf(MetricKey.ATTEMPT_NO, MetricKey.RESULT, MetricKey.REASON_CODE) +
            (durationFields - MetricKey.DURATION_MS),
        RunEvent.START_REQUEST to setOf(MetricKey.REQUEST_ID, MetricKey.ATTEMPT_NO, MetricKey.API_VERSION,
            MetricKey.PAYLOAD_SCHEMA_VERSION, MetricKey.REQUEST_CONTEXT_SNAPSHOT_ID, MetricKey.ELAPSED_SOURCE,
            MetricKey.ELAPSED_PRECISION, MetricKey.ELAPSED_CROSS_PROCESS),
        RunEvent.START_RESULT to setOf(MetricKey.REQUEST_ID, MetricKey.ATTEMPT_NO, MetricKey.RESULT,
            MetricKey.START_RESOLUTION, MetricKey.REASON_CODE) + (durationFields - MetricKey.DURATION_MS),
        RunEvent.ENTER_RUNNING_RESULT to setOf(MetricKey.OPERATION_ID, MetricKey.ATTEMPT_NO, MetricKey.ENTRY_MODE,
            MetricKey.RESULT, MetricKey.STATE_MACHINE_READY, MetricKey.TIMER_READY, MetricKey.RECORDER_READY,
            MetricKey.REASON_CODE, MetricKey.TIMEOUT_MS, MetricKey.COLLECTION_HEALTH_ENABLED) +
            (durationFields - MetricKey.DURATION_MS),
        RunEvent.ACTIVE_CONTEXT_RESTORE_RESULT to setOf(MetricKey.RECOVERY_OPERATION_ID, MetricKey.RESTORE_MODE,
            MetricKey.RESULT, MetricKey.CONTEXT_SOURCE, MetricKey.REASON_CODE) +
            (durationFields - MetricKey.DURATION_MS),
        RunEvent.RECOVERY_DECISION_RESULT to setOf(MetricKey.RECOVERY_OPERATION_ID, MetricKey.NOTE_ID,
            MetricKey.DECISION, MetricKey.RESULT, MetricKey.REASON_CODE) + (durationFields - MetricKey.DURATION_MS),
        RunEvent.END_INTENT to setOf(MetricKey.END_ATTEMPT_ID, MetricKey.ATTEMPT_NO, MetricKey.INTENT_SOURCE,
            MetricKey.RECORDING_DURATION_MS, MetricKey.DISTANCE_M),
        RunEvent.END_DECISION_RESULT to setOf(MetricKey.END_ATTEMPT_ID, MetricKey.ATTEMPT_NO, MetricKey.DECISION,
            MetricKey.RESULT, MetricKey.REASON_CODE) + (durationFields - MetricKey.DURATION_MS),
        RunEvent.END_INITIATED to setOf(MetricKey.END_ATTEMPT_ID, MetricKey.ATTEMPT_NO, MetricKey.INITIATOR,
            MetricKey.END_MODE, MetricKey.RECORDING_DURATION_MS, MetricKey.DISTANCE_M) +
            (durationFields - MetricKey.DURATION_MS),
        RunEvent.END_REQUEST to setOf(MetricKey.END_ATTEMPT_ID, MetricKey.REQUEST_ID, MetricKey.ATTEMPT_NO,
            MetricKey.END_MODE, MetricKey.API_VERSION, MetricKey.PAYLOAD_SCHEMA_VERSION,
            MetricKey.REQUEST_CONTEXT_SNAPSHOT_ID) + (durationFields - MetricKey.DURATION_MS),
        RunEvent.END_RESULT to setOf(MetricKey.END_ATTEMPT_ID, MetricKey.REQUEST_ID, MetricKey.ATTEMPT_NO,
            MetricKey.END_MODE, MetricKey.RESULT, MetricKey.REQUEST_RESOLUTION, MetricKey.REASON_CODE) +
            (durationFields - MetricKey.DURATION_MS),
        RunEvent.END_CONFIRMED to setOf(MetricKey.NOTE_ID, MetricKey.END_RESOLUTION_ID,
            MetricKey.CONFIRMATION_SOURCE, MetricKey.RESULT, MetricKey.COMPLETION_STATUS,
            MetricKey.TERMINAL_CATEGORY, MetricKey.PUBLISH_ELIGIBLE, MetricKey.REASON_CODE,
            MetricKey.COLLECTION_MONITOR_STATUS, MetricKey.TERMINAL_RECONCILE_ENABLED,
            MetricKey.TERMINAL_RECONCILE_STATUS),
        RunEvent.PUBLISH_PAGE_RESULT to setOf(MetricKey.PUBLISH_TRANSITION_ID, MetricKey.END_RESOLUTION_ID,
            MetricKey.PAGE_SOURCE, MetricKey.ATTEMPT_NO, MetricKey.PAGE_STATE, MetricKey.RESULT,
            MetricKey.REASON_CODE, MetricKey.TIMEOUT_MS) + (durationFields - MetricKey.DURATION_MS),
        RunEvent.FLOW_INTERRUPTED to setOf(MetricKey.INTERRUPTION_ID, MetricKey.INTERRUPTION_TYPE, MetricKey.RESULT,
            MetricKey.REASON_CODE, MetricKey.RECOVERY_MODE),
        RunEvent.COLLECTION_ANOMALY to setOf(MetricKey.RUN_SESSION_ID, MetricKey.ANOMALY_EPISODE_ID,
            MetricKey.REPORT_PHASE, MetricKey.PRIMARY_CHANNEL, MetricKey.AFFECTED_CHANNELS, MetricKey.CAUSE_CODE,
            MetricKey.CAUSE_CONFIDENCE, MetricKey.CONFIRMATION_RULE, MetricKey.SEGMENT_NO,
            MetricKey.EPISODE_START_TIME_MS, MetricKey.RECOVERY_STATUS, MetricKey.HEALTH_SCOPE,
            MetricKey.RULE_VERSION),
        RunEvent.BACKGROUND_HEARTBEAT to setOf(MetricKey.RUN_SESSION_ID, MetricKey.PROCESS_INSTANCE_ID,
            MetricKey.BACKGROUND_EPISODE_ID, MetricKey.HEARTBEAT_SEQUENCE_NO, MetricKey.HEARTBEAT_TYPE,
            MetricKey.FLOW_STAGE, MetricKey.BACKGROUND_DURATION_MS, MetricKey.DURATION_SOURCE,
            MetricKey.DURATION_PRECISION, MetricKey.CROSS_PROCESS))

    /**
     * Closed string vocabularies keyed by field; a field absent from this map has no enumerated
     * values here. Values are matched as exact strings, so AFFECTED_CHANNELS accepts "gps,runtime"
     * but not the same channels in the other order, and DATA_RECOVERED uses the strings "true",
     * "false" and "unknown" rather than a boolean.
     */
    val allowedValuesByField: Map<MetricKey, Set<String>> = mapOf(
        MetricKey.LAUNCH_MODE to setOf("new_attempt", "active_run_restore", "system_diagnostic"),
        MetricKey.RESULT to setOf("success", "business_incomplete", "business_abnormal", "environment_blocked",
            "technical_failed", "user_cancelled", "interrupted"),
        MetricKey.ENTRY_SOURCE to setOf("run_tab", "training_plan"),
        MetricKey.SCENE to setOf("normal_run", "training_run"),
        MetricKey.ERROR_DOMAIN to setOf("business", "network", "http", "timeout", "parse", "client", "sdk",
            "environment", "data_quality"),
        MetricKey.RECOVERY_MODE to setOf("pending", "unknown", "auto_continue", "manual_retry", "manual_reclick",
            "not_recoverable"),
        MetricKey.DURATION_SOURCE to setOf("monotonic", "wall_clock", "server", "unknown"),
        MetricKey.DURATION_PRECISION to setOf("exact", "estimated", "upper_bound", "unknown"),
        MetricKey.ELAPSED_SOURCE to setOf("monotonic", "unknown"),
        MetricKey.ELAPSED_PRECISION to setOf("exact", "unknown"),
        MetricKey.FAILED_CHECK to setOf("network", "location_permission", "protocol", "active_run", "page_state",
            "short_distance_confirm", "duplicate_end", "client_state"),
        MetricKey.START_RESOLUTION to setOf("new_run_created", "existing_run_detected", "rejected", "failed"),
        MetricKey.ENTRY_MODE to setOf("new_run", "recovery_resume"),
        MetricKey.HEALTH_SCOPE to setOf("gps_runtime_only"),
        MetricKey.RESTORE_MODE to setOf("unsettled_run", "auto_end", "publish_restore"),
        MetricKey.DECISION to setOf("continue_running", "settle_or_end", "dismiss_or_cancel", "proceed_end",
            "blocked", "rejected"),
        MetricKey.RECOVERY_STATE to setOf("paused_ready", "direct_end"),
        MetricKey.INITIATOR to setOf("user", "recovery", "system"),
        MetricKey.END_MODE to setOf("normal", "short_force", "recovery"),
        MetricKey.REQUEST_RESOLUTION to setOf("ended", "already_ended", "rejected", "failed"),
        MetricKey.CONFIRMATION_SOURCE to setOf("client_end_response", "server_auto_end", "recovery_confirmed"),
        MetricKey.COMPLETION_STATUS to setOf("completed", "business_incomplete"),
        MetricKey.TERMINAL_CATEGORY to setOf("normal_completed", "short_distance"),
        MetricKey.COLLECTION_MONITOR_STATUS to setOf("completed", "disabled", "interrupted", "unknown"),
        MetricKey.TERMINAL_RECONCILE_STATUS to setOf("matched", "mismatched", "unavailable", "not_applicable"),
        MetricKey.PAGE_SOURCE to setOf("normal_end", "auto_end", "end_recovery", "publish_restore"),
        MetricKey.PAGE_STATE to setOf("ready", "failed", "cancelled"),
        MetricKey.INTERRUPTION_TYPE to setOf("explicit_user_abandon", "client_error", "environment_blocked",
            "process_terminated_detected", "context_missing"),
        MetricKey.PROCESS_EXIT_REASON to setOf("crash", "crash_native", "anr", "low_memory", "freezer",
            "user_force_stop", "user_requested", "user_stopped", "device_restart", "signaled",
            "excessive_resource", "exit_self", "dependency_died", "init_failure", "permission_change", "other",
            "unknown"),
        MetricKey.PROCESS_EXIT_REASON_SOURCE to setOf("application_exit_info", "background_flag", "unknown"),
        MetricKey.ERROR_CODE to setOf("END_NETWORK_UNAVAILABLE", "END_CLIENT_STATE_INVALID",
            "END_RESPONSE_NOTE_ID_CONFLICT"),
        MetricKey.REPORT_PHASE to setOf("episode_open", "episode_close", "retrospective"),
        MetricKey.PRIMARY_CHANNEL to setOf("gps", "runtime"),
        MetricKey.AFFECTED_CHANNELS to setOf("gps", "runtime", "gps,runtime"),
        MetricKey.CAUSE_CODE to setOf("location_permission_revoked", "location_service_disabled",
            "location_capability_unavailable", "location_listener_registration_failed",
            "location_listener_terminated", "location_provider_init_failed", "process_crash", "process_anr",
            "process_low_memory", "process_freezer", "user_force_stop", "device_restart", "execution_suspended",
            "unknown"),
        MetricKey.CAUSE_CONFIDENCE to setOf("confirmed", "inferred", "unknown"),
        MetricKey.CONFIRMATION_RULE to knownReasons,
        MetricKey.RECOVERY_STATUS to setOf("ongoing", "recovered", "process_killed", "user_paused",
            "not_recovered_before_end", "terminal"),
        MetricKey.DATA_RECOVERED to setOf("true", "false", "unknown"),
        MetricKey.GPS_GAP_TYPE to setOf("no_raw_callback", "no_business_accepted_point", "explicit_provider_failure"),
        MetricKey.PERMISSION_STATUS to setOf("authorized", "denied", "restricted", "not_determined", "unknown"),
        MetricKey.LOCATION_SERVICE_STATUS to setOf("enabled", "disabled", "unavailable", "unknown"),
        MetricKey.PROVIDER_ERROR_CODE to setOf("LOCATION_CAPABILITY_UNAVAILABLE",
            "LOCATION_LISTENER_REGISTRATION_FAILED", "LOCATION_PROVIDER_INIT_FAILED",
            "LOCATION_PERMISSION_REVOKED", "LOCATION_SERVICE_DISABLED", "LOCATION_CALLBACK_FAILED"),
        MetricKey.RUNTIME_GAP_TYPE to setOf("process_exit", "execution_suspended", "all_signals_stopped"),
        MetricKey.LAST_CHECKPOINT_STATUS to setOf("running", "paused", "ending", "closed"),
        MetricKey.FAILURE_STAGE to setOf("before_running"),
        MetricKey.LOSS_REASON to setOf("process_exit", "unknown"),
        MetricKey.HEARTBEAT_TYPE to setOf("background_enter", "periodic", "foreground_return"),
        MetricKey.FLOW_STAGE to setOf("pre_running", "running", "paused", "ending"),
        MetricKey.REASON_CODE to setOf("SESSION_CONTEXT_CREATED", "PRECHECK_PASSED", "RUN_CREATED", "RUNNING_READY",
            "RECOVERY_DATA_LOADED", "RECOVERY_CONTINUE_SELECTED", "RECOVERY_SETTLE_SELECTED", "END_PROCEED",
            "USER_CONTINUED_RUNNING", "END_REQUEST_SUCCEEDED", "PUBLISH_PAGE_READY", "NO_NETWORK",
            "LOCATION_PERMISSION_DENIED", "ACTIVE_RUN_EXISTS", "PRECHECK_CLIENT_ERROR", "PRECHECK_USER_CANCELLED",
            "START_BUSINESS_REJECTED", "NOTE_ID_MISSING", "REQUEST_TIMEOUT", "HTTP_ERROR", "RESPONSE_PARSE_FAILED",
            "RECORDER_INIT_FAILED", "ENTER_RUNNING_TIMEOUT", "ENTER_RUNNING_USER_CANCELLED",
            "RECOVERY_DATA_MISSING", "RESTORE_STATE_CONFLICT", "RECOVERY_DISMISSED", "RECOVERY_DECISION_FAILED",
            "END_NETWORK_UNAVAILABLE", "END_DUPLICATE_REJECTED", "END_CLIENT_STATE_INVALID",
            "END_BUSINESS_REJECTED", "RUN_COMPLETED", "SHORT_DISTANCE_ENDED_WITHOUT_PUBLISH",
            "PUBLISH_NAVIGATION_FAILED", "PUBLISH_DATA_LOAD_FAILED", "EDITOR_INIT_FAILED", "PUBLISH_USER_CANCELLED",
            "EXPLICIT_USER_ABANDON", "CLIENT_FLOW_INTERRUPTED", "ENVIRONMENT_FLOW_INTERRUPTED",
            "PROCESS_TERMINATED_DETECTED", "FLOW_CONTEXT_MISSING", "START_PAGE_NOT_ADOPTED", "UNMAPPED_ERROR",
            "NETWORK_EXCEPTION", "PRE_RUNNING_PROCESS_EXIT", "PRE_RUNNING_LOST_UNKNOWN"))

    /**
     * Legal (result, reason_code) pairs per event; one result can pair with several reasons and
     * one reason can appear under several results, as RECOVERY_DATA_MISSING does for both
     * business_abnormal and technical_failed on ACTIVE_CONTEXT_RESTORE_RESULT. START_REQUEST,
     * END_INTENT, END_INITIATED, END_REQUEST, COLLECTION_ANOMALY and BACKGROUND_HEARTBEAT have no
     * entry, so a lookup for them yields null.
     */
    val resultMappingByEvent: Map<RunEvent, Set<Pair<String, String>>> = mapOf(
        RunEvent.SESSION_CREATED to setOf("success" to "SESSION_CONTEXT_CREATED"),
        RunEvent.PRECHECK_RESULT to setOf("success" to "PRECHECK_PASSED", "environment_blocked" to "NO_NETWORK",
            "environment_blocked" to "LOCATION_PERMISSION_DENIED", "business_abnormal" to "ACTIVE_RUN_EXISTS",
            "technical_failed" to "PRECHECK_CLIENT_ERROR", "user_cancelled" to "PRECHECK_USER_CANCELLED"),
        RunEvent.START_RESULT to setOf("success" to "RUN_CREATED", "business_abnormal" to "ACTIVE_RUN_EXISTS",
            "business_abnormal" to "START_BUSINESS_REJECTED", "technical_failed" to "FLOW_CONTEXT_MISSING",
            "technical_failed" to "NOTE_ID_MISSING", "technical_failed" to "REQUEST_TIMEOUT",
            "technical_failed" to "HTTP_ERROR", "technical_failed" to "RESPONSE_PARSE_FAILED",
            "technical_failed" to "UNMAPPED_ERROR", "technical_failed" to "NETWORK_EXCEPTION"),
        RunEvent.ENTER_RUNNING_RESULT to setOf("success" to "RUNNING_READY",
            "technical_failed" to "RECORDER_INIT_FAILED", "technical_failed" to "ENTER_RUNNING_TIMEOUT",
            "user_cancelled" to "ENTER_RUNNING_USER_CANCELLED"),
        RunEvent.ACTIVE_CONTEXT_RESTORE_RESULT to setOf("success" to "RECOVERY_DATA_LOADED",
            "business_abnormal" to "RECOVERY_DATA_MISSING", "business_abnormal" to "RESTORE_STATE_CONFLICT",
            "technical_failed" to "RECOVERY_DATA_MISSING", "technical_failed" to "RESTORE_STATE_CONFLICT",
            "technical_failed" to "UNMAPPED_ERROR", "technical_failed" to "REQUEST_TIMEOUT"),
        RunEvent.RECOVERY_DECISION_RESULT to setOf("success" to "RECOVERY_CONTINUE_SELECTED",
            "success" to "RECOVERY_SETTLE_SELECTED", "user_cancelled" to "RECOVERY_DISMISSED",
            "technical_failed" to "RECOVERY_DECISION_FAILED"),
        RunEvent.END_DECISION_RESULT to setOf("success" to "END_PROCEED", "user_cancelled" to "USER_CONTINUED_RUNNING",
            "environment_blocked" to "END_NETWORK_UNAVAILABLE", "business_abnormal" to "END_DUPLICATE_REJECTED",
            "business_abnormal" to "END_CLIENT_STATE_INVALID", "technical_failed" to "END_CLIENT_STATE_INVALID"),
        RunEvent.END_RESULT to setOf("success" to "END_REQUEST_SUCCEEDED",
            "business_abnormal" to "END_BUSINESS_REJECTED", "technical_failed" to "REQUEST_TIMEOUT",
            "technical_failed" to "HTTP_ERROR", "technical_failed" to "RESPONSE_PARSE_FAILED",
            "technical_failed" to "UNMAPPED_ERROR", "technical_failed" to "NETWORK_EXCEPTION"),
        RunEvent.END_CONFIRMED to setOf("success" to "RUN_COMPLETED",
            "business_incomplete" to "SHORT_DISTANCE_ENDED_WITHOUT_PUBLISH"),
        RunEvent.PUBLISH_PAGE_RESULT to setOf("success" to "PUBLISH_PAGE_READY",
            "technical_failed" to "PUBLISH_NAVIGATION_FAILED", "technical_failed" to "PUBLISH_DATA_LOAD_FAILED",
            "technical_failed" to "EDITOR_INIT_FAILED", "technical_failed" to "REQUEST_TIMEOUT",
            "user_cancelled" to "PUBLISH_USER_CANCELLED"),
        RunEvent.FLOW_INTERRUPTED to setOf("interrupted" to "EXPLICIT_USER_ABANDON",
            "interrupted" to "CLIENT_FLOW_INTERRUPTED", "interrupted" to "ENVIRONMENT_FLOW_INTERRUPTED",
            "interrupted" to "PROCESS_TERMINATED_DETECTED", "interrupted" to "FLOW_CONTEXT_MISSING",
            "interrupted" to "START_PAGE_NOT_ADOPTED", "interrupted" to "PRE_RUNNING_PROCESS_EXIT",
            "interrupted" to "PRE_RUNNING_LOST_UNKNOWN"))

    /**
     * Keeps the eight knownReasons beginning with location_ or gps_, in their declared order
     * because filterTo writes into a LinkedHashSet; validateEvent uses it as the confirmation
     * rules allowed when the primary channel is gps.
     */
    private val locationReasons = knownReasons.filterTo(LinkedHashSet()) {
        // The gps_ prefix is what brings gps_gap_with_distance_evidence into the location set;
        // without it a gps anomaly confirmed by distance evidence would be reported as a channel
        // mismatch.
        it.startsWith("location_") || it.startsWith("gps_")
    }
    /**
     * The four runtime_ rules, allowed only when the primary channel is runtime.
     */
    private val runtimeReasons = knownReasons.filterTo(LinkedHashSet()) { it.startsWith("runtime_") }
    /**
     * Causes accepted for a gps primary channel; "unknown" is in this set and in
     * processCauseCodes, so an unknown cause passes the channel check on either channel.
     */
    private val locationCauseCodes = setOf("location_permission_revoked", "location_service_disabled",
        "location_capability_unavailable", "location_listener_registration_failed", "location_listener_terminated",
        "location_provider_init_failed", "unknown")
    /**
     * Causes accepted for a runtime primary channel, again including "unknown".
     */
    private val processCauseCodes = setOf("process_crash", "process_anr", "process_low_memory", "process_freezer",
        "user_force_stop", "device_restart", "execution_suspended", "unknown")
    /**
     * Maps each explicit cause to the single rule that may confirm it; all six process and device
     * causes share runtime_process_exit_evidence. For example cause process_anr with rule
     * runtime_all_signals_stopped is reported as inconsistent. There is no "unknown" entry,
     * because an unknown cause is checked against channelRules instead.
     */
    private val causeRules = mapOf(
        "location_permission_revoked" to setOf("location_permission_revoked_detected"),
        "location_service_disabled" to setOf("location_service_disabled_detected"),
        "location_capability_unavailable" to setOf("location_capability_unavailable_detected"),
        "location_listener_registration_failed" to setOf("location_listener_registration_failed"),
        "location_listener_terminated" to setOf("location_listener_terminated_detected"),
        "location_provider_init_failed" to setOf("location_provider_init_failed"),
        "process_crash" to setOf("runtime_process_exit_evidence"),
        "process_anr" to setOf("runtime_process_exit_evidence"),
        "process_low_memory" to setOf("runtime_process_exit_evidence"),
        "process_freezer" to setOf("runtime_process_exit_evidence"),
        "user_force_stop" to setOf("runtime_process_exit_evidence"),
        "device_restart" to setOf("runtime_process_exit_evidence"),
        "execution_suspended" to setOf("runtime_execution_suspended"))
    /**
     * Rules acceptable when cause_code is "unknown", chosen by primary channel. The gps rules and
     * runtime_all_signals_stopped and runtime_process_changed_detected are targets of no explicit
     * cause, so with an explicit cause they always fail the consistency check.
     */
    private val channelRules = mapOf(
        "gps" to setOf("gps_gap_with_distance_evidence", "location_callback_failed_detected"),
        "runtime" to setOf("runtime_all_signals_stopped", "runtime_process_exit_evidence",
            "runtime_process_changed_detected"))

    /**
     * The four events of the start phase, grouped for callers; nothing in this object reads it.
     */
    val startupEvents = setOf(RunEvent.SESSION_CREATED, RunEvent.PRECHECK_RESULT, RunEvent.START_REQUEST,
        RunEvent.START_RESULT)
    /**
     * The two events of active-run recovery, grouped for callers.
     */
    val recoveryEvents = setOf(RunEvent.ACTIVE_CONTEXT_RESTORE_RESULT, RunEvent.RECOVERY_DECISION_RESULT)
    /**
     * The six events of the end flow from intent through confirmation, grouped for callers.
     */
    val endEvents = setOf(RunEvent.END_INTENT, RunEvent.END_DECISION_RESULT, RunEvent.END_INITIATED,
        RunEvent.END_REQUEST, RunEvent.END_RESULT, RunEvent.END_CONFIRMED)

    /** The wire value of field, or null when the payload lacks it. */
    fun fieldValue(values: Map<String, String>, field: MetricKey): String? = values[field.wireName]

    /**
     * Adds one message per listed key that the payload lacks, in argument order; it tests only
     * that the key exists, not its value, and never removes earlier messages from the caller's
     * list.
     */
    fun requireFields(values: Map<String, String>, violations: MutableList<String>, vararg fields: MetricKey) {
        // Map.contains is containsKey, so a key that exists with any value counts as present.
        fields.forEach { if (!values.contains(it.wireName)) violations += "${it.wireName} is conditionally required" }
    }

    /**
     * Appends a message to [violations] for every cross-field rule of [event] that [values] break.
     */
    fun validateEvent(event: RunEvent, values: Map<String, String>, violations: MutableList<String>) {
        // Raw wire value or null; every rule below compares these strings exactly, so case or
        // spacing differences count as mismatches.
        fun string(field: MetricKey): String? = values[field.wireName]
        // Null for both an absent key and a non-numeric value, so numeric comparisons silently
        // skip either case instead of reporting it.
        fun double(field: MetricKey): Double? = string(field)?.toDoubleOrNull()
        // Shared by START_RESULT and END_RESULT: exception evidence may only accompany a network
        // exception failure.
        fun checkExceptionEvidence() {
            // Either EXCEPTION_CLASS or HTTP_STATUS_CODE alone is enough to count as evidence.
            val hasException = values.contains(MetricKey.EXCEPTION_CLASS.wireName) ||
                values.contains(MetricKey.HTTP_STATUS_CODE.wireName)
            // Both conditions must hold, so a payload with HTTP_STATUS_CODE, result
            // technical_failed and reason HTTP_ERROR is still flagged because the reason is not
            // NETWORK_EXCEPTION.
            if (hasException && (string(MetricKey.RESULT) != "technical_failed" ||
                    string(MetricKey.REASON_CODE) != "NETWORK_EXCEPTION")) {
                violations += "exception evidence is only valid for technical_failed/NETWORK_EXCEPTION"
            }
        }
        // Compares gap lengths against RUNTIME_GAP_THRESHOLD_MS as doubles; equality passes, so a
        // watchdog gap of 30000 against a threshold of 30000 is accepted and 29999 is not. Any
        // unparseable value skips that comparison.
        fun checkRuntimeThresholds(processExit: Boolean) {
            val watchdogGap = double(MetricKey.WATCHDOG_GAP_MS)
            val threshold = double(MetricKey.RUNTIME_GAP_THRESHOLD_MS)
            if (watchdogGap != null && threshold != null && watchdogGap < threshold) {
                violations += "watchdog_gap_ms must be greater than or equal to runtime_gap_threshold_ms"
            }
            // runtime_all_signals_stopped calls this with true and runtime_execution_suspended
            // with false, so GPS_GAP_MS is compared only for the former.
            if (!processExit) return
            val gpsGap = double(MetricKey.GPS_GAP_MS)
            if (gpsGap != null && threshold != null && gpsGap < threshold) {
                violations += "gps_gap_ms must be greater than or equal to runtime_gap_threshold_ms"
            }
        }
        // Events with no branch here, such as START_REQUEST, END_INTENT, END_INITIATED and
        // END_REQUEST, reach else and gain no messages.
        when (event) {
            RunEvent.SESSION_CREATED -> {
                // Only the exact string "true" demands RETRY_FROM_SESSION_ID; an absent flag
                // demands nothing.
                if (string(MetricKey.IS_RETRY_SESSION) == "true") {
                    requireFields(values, violations, MetricKey.RETRY_FROM_SESSION_ID)
                }
            }
            // Any result other than "success", including a missing RESULT, makes FAILED_CHECK and
            // RECOVERY_MODE required.
            RunEvent.PRECHECK_RESULT ->
                if (string(MetricKey.RESULT) != "success")
                    requireFields(values, violations, MetricKey.FAILED_CHECK, MetricKey.RECOVERY_MODE)
            // Only success and user_cancelled are exempt; every other result, and an absent one,
            // requires FAILED_CHECK and RECOVERY_MODE.
            RunEvent.END_DECISION_RESULT ->
                if (string(MetricKey.RESULT) !in setOf("success", "user_cancelled"))
                    requireFields(values, violations, MetricKey.FAILED_CHECK, MetricKey.RECOVERY_MODE)
            RunEvent.START_RESULT -> {
                // Derives the only result allowed for each start resolution; an absent or unlisted
                // resolution gives null and skips the consistency check.
                val expected = when (string(MetricKey.START_RESOLUTION)) {
                    "new_run_created" -> "success"
                    "existing_run_detected", "rejected" -> "business_abnormal"
                    "failed" -> "technical_failed"
                    else -> null
                }
                // For example existing_run_detected with result "success" is flagged, because that
                // resolution expects business_abnormal.
                if (expected != null && string(MetricKey.RESULT) != expected) {
                    violations += "start_resolution and result are inconsistent"
                }
                // Only a newly created run must carry NOTE_ID; the other resolutions leave it
                // optional.
                if (string(MetricKey.START_RESOLUTION) == "new_run_created") {
                    requireFields(values, violations, MetricKey.NOTE_ID)
                }
                // Runs for every START_RESULT, whatever its resolution.
                checkExceptionEvidence()
            }
            RunEvent.ENTER_RUNNING_RESULT -> {
                // A missing RESULT also counts as non-success and requires FAILED_COMPONENT.
                if (string(MetricKey.RESULT) != "success") {
                    requireFields(values, violations, MetricKey.FAILED_COMPONENT)
                }
                // Health monitoring turned on must name its scope and rule version.
                if (string(MetricKey.COLLECTION_HEALTH_ENABLED) == "true") {
                    requireFields(values, violations, MetricKey.HEALTH_SCOPE, MetricKey.RULE_VERSION)
                }
            }
            // Restored context must identify its note only when the restore succeeded.
            RunEvent.ACTIVE_CONTEXT_RESTORE_RESULT ->
                if (string(MetricKey.RESULT) == "success")
                    requireFields(values, violations, MetricKey.NOTE_ID)
            // A successful recovery decision must say which recovery state it led to.
            RunEvent.RECOVERY_DECISION_RESULT ->
                if (string(MetricKey.RESULT) == "success")
                    requireFields(values, violations, MetricKey.RECOVERY_STATE)
            RunEvent.END_RESULT -> {
                // Both ended and already_ended expect success, so repeating an end that the server
                // already applied still counts as success.
                val expected = when (string(MetricKey.REQUEST_RESOLUTION)) {
                    "ended", "already_ended" -> "success"
                    "rejected" -> "business_abnormal"
                    "failed" -> "technical_failed"
                    else -> null
                }
                // Skipped when REQUEST_RESOLUTION is absent or outside the four listed values.
                if (expected != null && string(MetricKey.RESULT) != expected) {
                    violations += "request_resolution and result are inconsistent"
                }
                // Any non-success result, including a missing one, must say whether and how it may
                // be retried.
                if (string(MetricKey.RESULT) != "success") {
                    requireFields(values, violations, MetricKey.IS_RETRYABLE, MetricKey.RETRY_MODE)
                }
                checkExceptionEvidence()
            }
            RunEvent.END_CONFIRMED -> {
                // REQUEST_ID is required exactly when confirmation came from the client's own end
                // response and forbidden otherwise, including when CONFIRMATION_SOURCE is absent.
                if (string(MetricKey.CONFIRMATION_SOURCE) == "client_end_response") {
                    requireFields(values, violations, MetricKey.REQUEST_ID)
                } else if (values.contains(MetricKey.REQUEST_ID.wireName)) {
                    violations += "request_id is forbidden without confirmation_source=client_end_response"
                }
                // The four expected values are in the order result, terminal_category,
                // publish_eligible, reason_code; list equality is positional, so actualTuple must
                // be built in the same order.
                val expectedTuple = when (string(MetricKey.COMPLETION_STATUS)) {
                    "completed" -> listOf("success", "normal_completed", "true", "RUN_COMPLETED")
                    "business_incomplete" -> listOf("business_incomplete", "short_distance", "false",
                        "SHORT_DISTANCE_ENDED_WITHOUT_PUBLISH")
                    else -> null
                }
                // Absent fields enter the tuple as null, so a single missing key fails the
                // equality; for example business_incomplete with PUBLISH_ELIGIBLE "true" is
                // flagged.
                val actualTuple = listOf(string(MetricKey.RESULT), string(MetricKey.TERMINAL_CATEGORY),
                    string(MetricKey.PUBLISH_ELIGIBLE), string(MetricKey.REASON_CODE))
                if (expectedTuple != null && actualTuple != expectedTuple) {
                    violations += "completion_status requires the exact result, terminal_category, publish_eligible, and reason_code tuple"
                }
                // Both values must be exactly these strings; leaving either key out also triggers
                // the message.
                if (string(MetricKey.TERMINAL_RECONCILE_ENABLED) != "false" ||
                    string(MetricKey.TERMINAL_RECONCILE_STATUS) != "not_applicable") {
                    violations += "first phase terminal reconciliation must be false/not_applicable"
                }
                // The presence of either key is flagged, whatever its value.
                if (values.contains(MetricKey.POINT_IDENTITY_VERSION.wireName) ||
                    values.contains(MetricKey.COUNTING_CONTRACT_VERSION.wireName)) {
                    violations += "first phase must not provide point counting contract versions"
                }
                // Any monitor status except disabled must name HEALTH_SCOPE and RULE_VERSION,
                // disabled must omit both, and an absent or unlisted status is not checked.
                when (string(MetricKey.COLLECTION_MONITOR_STATUS)) {
                    "completed", "interrupted", "unknown" ->
                        requireFields(values, violations, MetricKey.HEALTH_SCOPE, MetricKey.RULE_VERSION)
                    "disabled" -> if (values.contains(MetricKey.HEALTH_SCOPE.wireName) ||
                        values.contains(MetricKey.RULE_VERSION.wireName)) {
                        violations += "disabled collection monitor must not provide health_scope or rule_version"
                    }
                }
            }
            RunEvent.PUBLISH_PAGE_RESULT -> {
                // Maps each page state to its one allowed result; an absent or unlisted state
                // skips the check.
                val expected = when (string(MetricKey.PAGE_STATE)) {
                    "ready" -> "success"
                    "failed" -> "technical_failed"
                    "cancelled" -> "user_cancelled"
                    else -> null
                }
                if (expected != null && string(MetricKey.RESULT) != expected) {
                    violations += "page_state and result are inconsistent"
                }
                // A ready page must identify its instance; a failed one, below, must name the
                // failed component.
                if (string(MetricKey.PAGE_STATE) == "ready") {
                    requireFields(values, violations, MetricKey.PAGE_INSTANCE_ID)
                }
                if (string(MetricKey.PAGE_STATE) == "failed") {
                    requireFields(values, violations, MetricKey.FAILED_COMPONENT)
                }
            }
            RunEvent.FLOW_INTERRUPTED -> {
                // Diagnostics raised by the system must carry process exit evidence, while other
                // launch modes must describe the transition the flow was in.
                if (string(MetricKey.LAUNCH_MODE) == "system_diagnostic") {
                    requireFields(values, violations, MetricKey.DETECTED_AT_MS, MetricKey.PROCESS_EXIT_REASON,
                        MetricKey.PROCESS_EXIT_REASON_SOURCE, MetricKey.PROCESS_EXIT_API_LEVEL)
                } else {
                    requireFields(values, violations, MetricKey.FROM_TRANSITION, MetricKey.EXPECTED_NEXT_TRANSITION)
                }
                val reason = string(MetricKey.REASON_CODE)
                // Only these two reason codes open the pre-running rules; every other reason,
                // including an absent one, takes the first branch.
                val preRunning = reason == "PRE_RUNNING_PROCESS_EXIT" || reason == "PRE_RUNNING_LOST_UNKNOWN"
                // Presence alone counts here, whatever the values of FAILURE_STAGE and
                // LOSS_REASON.
                val hasPreRunningStageField = values.contains(MetricKey.FAILURE_STAGE.wireName) ||
                    values.contains(MetricKey.LOSS_REASON.wireName)
                // True when any one of the three process identity keys is present.
                val hasProcessFields = listOf(MetricKey.PREVIOUS_PROCESS_INSTANCE_ID,
                    MetricKey.CURRENT_PROCESS_INSTANCE_ID, MetricKey.PROCESS_CHANGED)
                    .any { values.contains(it.wireName) }
                // Outside the pre-running reasons, stage, loss and process identity keys are all
                // forbidden.
                if (!preRunning) {
                    if (hasPreRunningStageField) {
                        violations += "failure_stage and loss_reason are only valid for pre-running interruption reasons"
                    }
                    if (hasProcessFields) {
                        violations += "process identity is only valid for pre-running interruption reasons"
                    }
                } else {
                    requireFields(values, violations, MetricKey.FAILURE_STAGE, MetricKey.LOSS_REASON)
                    // Both versions are compared as the exact string "2", so a value such as "2.0"
                    // fails.
                    if (string(MetricKey.POINT_SCHEMA_VERSION) != "2" || string(MetricKey.REASON_CATALOG_VERSION) != "2") {
                        violations += "pre-running interruption requires point/reason schema version 2"
                    }
                    if (string(MetricKey.FAILURE_STAGE) != "before_running") {
                        violations += "pre-running interruption requires failure_stage=before_running"
                    }
                    // Never null in this branch, because preRunning limits the reason to these two
                    // codes.
                    val expectedLossReason = when (reason) {
                        "PRE_RUNNING_PROCESS_EXIT" -> "process_exit"
                        "PRE_RUNNING_LOST_UNKNOWN" -> "unknown"
                        else -> null
                    }
                    if (expectedLossReason != null && string(MetricKey.LOSS_REASON) != expectedLossReason) {
                        violations += "pre-running interruption reason and loss_reason are inconsistent"
                    }
                    // A process exit before running must also prove that the process changed.
                    if (reason == "PRE_RUNNING_PROCESS_EXIT") {
                        val previous = string(MetricKey.PREVIOUS_PROCESS_INSTANCE_ID)
                        val current = string(MetricKey.CURRENT_PROCESS_INSTANCE_ID)
                        // Checked directly rather than through requireFields, so missing one or
                        // both identities gives this single message.
                        if (previous == null || current == null) {
                            violations += "pre-running process exit requires previous/current process identity"
                        }
                        if (string(MetricKey.PROCESS_CHANGED) != "true") {
                            violations += "pre-running process exit requires process_changed=true"
                        }
                        // Once previous is non-null, equality implies current is present too, so
                        // two identical identifiers are flagged.
                        if (previous != null && previous == current) {
                            violations += "pre-running process exit requires different process identities"
                        }
                    }
                }
            }
            RunEvent.COLLECTION_ANOMALY -> {
                // An open episode must not carry end, duration or recovery results yet; close and
                // retrospective both require the same four keys, but not DURATION_PRECISION or
                // CROSS_PROCESS. Any other phase gets no phase check.
                when (string(MetricKey.REPORT_PHASE)) {
                    "episode_open" -> listOf(MetricKey.EPISODE_END_TIME_MS, MetricKey.DURATION_MS,
                        MetricKey.DURATION_SOURCE, MetricKey.DURATION_PRECISION, MetricKey.CROSS_PROCESS,
                        MetricKey.DATA_RECOVERED).forEach { field ->
                        if (values.contains(field.wireName)) {
                            // One message per forbidden key that is present.
                            violations += "${field.wireName} is forbidden for this field combination"
                        }
                    }
                    "episode_close" -> requireFields(values, violations, MetricKey.EPISODE_END_TIME_MS,
                        MetricKey.DURATION_MS, MetricKey.DURATION_SOURCE, MetricKey.DATA_RECOVERED)
                    "retrospective" -> requireFields(values, violations, MetricKey.EPISODE_END_TIME_MS,
                        MetricKey.DURATION_MS, MetricKey.DURATION_SOURCE, MetricKey.DATA_RECOVERED)
                }
                // This return leaves validateEvent itself, so a missing channel, cause, confidence
                // or rule skips all cause and evidence checks below with no message; it is safe
                // only because this branch is the last work the method does.
                val primary = string(MetricKey.PRIMARY_CHANNEL) ?: return
                val affected = string(MetricKey.AFFECTED_CHANNELS) ?: return
                val cause = string(MetricKey.CAUSE_CODE) ?: return
                val confidence = string(MetricKey.CAUSE_CONFIDENCE) ?: return
                val rule = string(MetricKey.CONFIRMATION_RULE) ?: return
                // Splits on commas and matches whole tokens, so primary "runtime" with affected
                // "gps" is flagged, and a space after the comma would make the token fail to
                // match.
                if (primary !in affected.split(',')) {
                    violations += "primary_channel must be included in affected_channels"
                }
                // A primary channel other than gps or runtime gets empty sets, so both the cause
                // and the rule checks below report a mismatch.
                val allowedCauses = if (primary == "gps") locationCauseCodes else if (primary == "runtime") processCauseCodes else emptySet()
                val allowedRules = if (primary == "gps") locationReasons else if (primary == "runtime") runtimeReasons else emptySet()
                if (cause !in allowedCauses) violations += "cause_code does not match primary_channel"
                if (rule !in allowedRules) violations += "confirmation_rule does not match primary_channel"
                // An unknown cause is checked against the channel's rule list and an explicit
                // cause against causeRules; null, for an unlisted channel or cause, skips this
                // check.
                val expectedRules = if (cause == "unknown") channelRules[primary] else causeRules[cause]
                if (expectedRules != null && rule !in expectedRules) violations += "cause_code and confirmation_rule are inconsistent"
                // Confidence must agree with the cause: unknown goes only with unknown, and an
                // explicit cause needs confirmed or inferred.
                if (cause == "unknown" && confidence != "unknown") {
                    violations += "unknown cause_code requires unknown cause_confidence"
                }
                if (cause != "unknown" && confidence == "unknown") {
                    violations += "explicit cause_code requires confirmed or inferred cause_confidence"
                }
                // Each rule demands its own evidence; a rule outside knownReasons matches no
                // branch and adds nothing here.
                when (rule) {
                    "location_permission_revoked_detected" -> {
                        // If PERMISSION_STATUS is absent only the required message is added,
                        // because the value check below runs only when a status exists.
                        requireFields(values, violations, MetricKey.PERMISSION_STATUS)
                        val status = string(MetricKey.PERMISSION_STATUS)
                        if (status != null && status !in setOf("denied", "restricted")) {
                            violations += "permission_status must prove revoked location permission"
                        }
                    }
                    "location_service_disabled_detected" -> {
                        // Unlike the permission rule, the value check runs even when the key is
                        // absent, so a missing status yields two messages.
                        requireFields(values, violations, MetricKey.LOCATION_SERVICE_STATUS)
                        if (string(MetricKey.LOCATION_SERVICE_STATUS) != "disabled") {
                            violations += "location_service_status must be disabled"
                        }
                    }
                    "location_capability_unavailable_detected" -> {
                        // Either the service status or the provider error is enough evidence, and
                        // neither key is made required.
                        val statusMatches = string(MetricKey.LOCATION_SERVICE_STATUS) == "unavailable"
                        val errorMatches = string(MetricKey.PROVIDER_ERROR_CODE) == "LOCATION_CAPABILITY_UNAVAILABLE"
                        if (!statusMatches && !errorMatches) {
                            violations += "location capability rule requires matching status or provider evidence"
                        }
                    }
                    "location_listener_registration_failed" -> {
                        // A missing PROVIDER_ERROR_CODE yields two messages, the required one and
                        // the mismatch below.
                        requireFields(values, violations, MetricKey.PROVIDER_ERROR_CODE)
                        if (string(MetricKey.PROVIDER_ERROR_CODE) != "LOCATION_LISTENER_REGISTRATION_FAILED") {
                            violations += "provider_error_code does not prove listener registration failure"
                        }
                    }
                    "location_listener_terminated_detected" ->
                        if (cause != "location_listener_terminated") {
                            // Also flagged when cause_code is unknown, because this rule proves
                            // only the listener-terminated cause.
                            violations += "listener terminated rule requires matching cause_code"
                        }
                    "location_provider_init_failed" -> {
                        // Like registration failure, an absent code yields both the required and
                        // the mismatch message.
                        requireFields(values, violations, MetricKey.PROVIDER_ERROR_CODE)
                        if (string(MetricKey.PROVIDER_ERROR_CODE) != "LOCATION_PROVIDER_INIT_FAILED") {
                            violations += "provider_error_code does not prove provider initialization failure"
                        }
                    }
                    "location_callback_failed_detected" -> {
                        // A callback failure counts only as an explicit provider failure gap.
                        requireFields(values, violations, MetricKey.GPS_GAP_TYPE)
                        if (string(MetricKey.GPS_GAP_TYPE) != "explicit_provider_failure") {
                            violations += "location callback failure requires explicit_provider_failure"
                        }
                    }
                    "gps_gap_with_distance_evidence" -> {
                        // All six distance and gap keys are required; the comparisons below skip
                        // any value that does not parse.
                        requireFields(values, violations, MetricKey.RECOVERY_DISTANCE_M,
                            MetricKey.POINT_BEFORE_SEQUENCE_NO, MetricKey.POINT_AFTER_SEQUENCE_NO,
                            MetricKey.DISTANCE_CONFIRMATION_THRESHOLD_M, MetricKey.GPS_GAP_DURATION_MS,
                            MetricKey.GPS_GAP_THRESHOLD_MS)
                        val distance = double(MetricKey.RECOVERY_DISTANCE_M)
                        val distanceThreshold = double(MetricKey.DISTANCE_CONFIRMATION_THRESHOLD_M)
                        val before = string(MetricKey.POINT_BEFORE_SEQUENCE_NO)?.toLongOrNull()
                        val after = string(MetricKey.POINT_AFTER_SEQUENCE_NO)?.toLongOrNull()
                        val gapDuration = double(MetricKey.GPS_GAP_DURATION_MS)
                        val durationThreshold = double(MetricKey.GPS_GAP_THRESHOLD_MS)
                        // Strictly greater: a recovery distance equal to its threshold, say 50
                        // against 50, is flagged.
                        if (distance != null && distanceThreshold != null && distance <= distanceThreshold) {
                            violations += "recovery_distance_m must be greater than distance_confirmation_threshold_m"
                        }
                        // Sequence numbers are parsed as Long, and the point after the gap must
                        // come strictly later.
                        if (before != null && after != null && after <= before) {
                            violations += "point_after_sequence_no must be greater than point_before_sequence_no"
                        }
                        // Unlike distance, equality passes here: a gap equal to its threshold is
                        // accepted.
                        if (gapDuration != null && durationThreshold != null && gapDuration < durationThreshold) {
                            violations += "gps_gap_duration_ms must be greater than or equal to gps_gap_threshold_ms"
                        }
                    }
                    "runtime_process_exit_evidence" -> {
                        // Process exit with OS evidence needs seven keys, including both process
                        // identities.
                        requireFields(values, violations, MetricKey.RUNTIME_GAP_TYPE,
                            MetricKey.PROCESS_EXIT_REASON, MetricKey.PROCESS_EXIT_REASON_SOURCE,
                            MetricKey.OS_EXIT_EVIDENCE_AVAILABLE, MetricKey.PREVIOUS_PROCESS_INSTANCE_ID,
                            MetricKey.CURRENT_PROCESS_INSTANCE_ID, MetricKey.PROCESS_CHANGED)
                        if (string(MetricKey.RUNTIME_GAP_TYPE) != "process_exit") {
                            violations += "runtime_gap_type must be process_exit"
                        }
                        if (string(MetricKey.OS_EXIT_EVIDENCE_AVAILABLE) != "true") {
                            violations += "runtime process exit rule requires OS exit evidence"
                        }
                        if (string(MetricKey.PROCESS_CHANGED) != "true") {
                            violations += "runtime process exit rule requires process_changed=true"
                        }
                        // Raw exit reasons each cause accepts; cause unknown or
                        // execution_suspended has no entry, so the exit reason is not matched.
                        val reasons = mapOf(
                            "process_crash" to setOf("crash", "crash_native"),
                            "process_anr" to setOf("anr"),
                            "process_low_memory" to setOf("low_memory"),
                            "process_freezer" to setOf("freezer"),
                            "user_force_stop" to setOf("user_force_stop", "user_requested", "user_stopped"),
                            "device_restart" to setOf("device_restart"))[cause]
                        // For example cause process_crash with exit reason anr is flagged; an
                        // absent exit reason is also flagged, in addition to the required message.
                        if (reasons != null && string(MetricKey.PROCESS_EXIT_REASON) !in reasons) {
                            violations += "process_exit_reason does not match cause_code"
                        }
                    }
                    "runtime_process_changed_detected" -> {
                        // Same gap type as process exit evidence, but this rule covers a process
                        // change without OS evidence, so OS_EXIT_EVIDENCE_AVAILABLE must be
                        // exactly "false".
                        requireFields(values, violations, MetricKey.RUNTIME_GAP_TYPE,
                            MetricKey.OS_EXIT_EVIDENCE_AVAILABLE, MetricKey.PREVIOUS_PROCESS_INSTANCE_ID,
                            MetricKey.CURRENT_PROCESS_INSTANCE_ID, MetricKey.PROCESS_CHANGED)
                        if (string(MetricKey.RUNTIME_GAP_TYPE) != "process_exit") {
                            violations += "runtime_gap_type must be process_exit"
                        }
                        if (string(MetricKey.OS_EXIT_EVIDENCE_AVAILABLE) != "false") {
                            violations += "process change without OS evidence requires false"
                        }
                        if (string(MetricKey.PROCESS_CHANGED) != "true") {
                            violations += "runtime process change rule requires process_changed=true"
                        }
                    }
                    "runtime_all_signals_stopped" -> {
                        // Requires GPS_GAP_MS as well as the watchdog gap, and
                        // checkRuntimeThresholds compares both against RUNTIME_GAP_THRESHOLD_MS.
                        requireFields(values, violations, MetricKey.RUNTIME_GAP_TYPE,
                            MetricKey.WATCHDOG_GAP_MS, MetricKey.GPS_GAP_MS, MetricKey.RUNTIME_GAP_THRESHOLD_MS)
                        if (string(MetricKey.RUNTIME_GAP_TYPE) != "all_signals_stopped") {
                            violations += "runtime_gap_type must be all_signals_stopped"
                        }
                        checkRuntimeThresholds(processExit = true)
                    }
                    "runtime_execution_suspended" -> {
                        // Does not require GPS_GAP_MS, and passes false so the GPS gap is never
                        // compared; the two app state keys are required but their values are not
                        // checked.
                        requireFields(values, violations, MetricKey.RUNTIME_GAP_TYPE,
                            MetricKey.WATCHDOG_GAP_MS, MetricKey.RUNTIME_GAP_THRESHOLD_MS,
                            MetricKey.APP_STATE_BEFORE_GAP, MetricKey.APP_STATE_AT_DETECTION)
                        if (string(MetricKey.RUNTIME_GAP_TYPE) != "execution_suspended") {
                            violations += "runtime_gap_type must be execution_suspended"
                        }
                        checkRuntimeThresholds(processExit = false)
                    }
                }
            }
            RunEvent.BACKGROUND_HEARTBEAT -> {
                // Heartbeats use their own schema and catalog strings rather than the numeric
                // versions the pre-running checks expect.
                if (string(MetricKey.POINT_SCHEMA_VERSION) != "run_background_heartbeat_android_v1") {
                    violations += "run_background_heartbeat point_schema_version must be run_background_heartbeat_android_v1"
                }
                if (string(MetricKey.REASON_CATALOG_VERSION) != "run_background_heartbeat_reason_v1") {
                    violations += "run_background_heartbeat reason_catalog_version must be run_background_heartbeat_reason_v1"
                }
                val type = string(MetricKey.HEARTBEAT_TYPE)
                // Parsed as Long, so a decimal or otherwise non-integer value becomes null and
                // fails the positivity check.
                val sequence = string(MetricKey.HEARTBEAT_SEQUENCE_NO)?.toLongOrNull()
                val backgroundDuration = string(MetricKey.BACKGROUND_DURATION_MS)?.toLongOrNull()
                // Absent, unparseable, zero and negative sequence numbers all give this one
                // message.
                if (sequence == null || sequence <= 0L) {
                    violations += "heartbeat_sequence_no must be positive"
                }
                if (backgroundDuration == null || backgroundDuration < 0L) {
                    violations += "background_duration_ms must be non-negative"
                }
                // The first heartbeat of a background episode must be number 1 with zero elapsed
                // time; a missing duration adds this message on top of the non-negative one.
                if (type == "background_enter") {
                    if (sequence != 1L) {
                        violations += "background_enter heartbeat_sequence_no must be 1"
                    }
                    if (backgroundDuration != 0L) {
                        violations += "background_enter background_duration_ms must be 0"
                    }
                }
                // Any stage other than pre_running, including an absent FLOW_STAGE, needs a
                // non-blank NOTE_ID; unlike requireFields, a blank value fails here.
                if (string(MetricKey.FLOW_STAGE) != "pre_running" && string(MetricKey.NOTE_ID).isNullOrBlank()) {
                    violations += "note_id is required after pre_running"
                }
                // Heartbeat durations must be exact monotonic measurements within one process; an
                // absent key fails each of these three checks.
                if (string(MetricKey.DURATION_SOURCE) != "monotonic") {
                    violations += "run_background_heartbeat duration_source must be monotonic"
                }
                if (string(MetricKey.DURATION_PRECISION) != "exact") {
                    violations += "run_background_heartbeat duration_precision must be exact"
                }
                if (string(MetricKey.CROSS_PROCESS) != "false") {
                    violations += "run_background_heartbeat cross_process must be false"
                }
            }
            else -> Unit
        }
    }
}
