/*
 * Validates run-flow tracking events and forwards the accepted ones to a track-event sink.
 * dispatch checks the config, then hands validateAndSend to an executor. validateAndSend converts
 * each field to text, collects every contract breach it finds into one error list, and sends only
 * when that list stays empty. Rejected events and transport errors are reported through
 * errorLogger rather than thrown, and a throwing logger is swallowed too. The sink, executor and
 * logger are constructor parameters with process-wide defaults, so each can be swapped.
 */
package app.run2

import tracking.EventEnvelope
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import java.math.BigDecimal
import java.math.BigInteger

internal class RunFlowDispatcher(
    private val transport: TrackEventSink = TrackEventSinkImpl.instance,
    private val executor: Dispatcher2 = RunObservabilityDispatcher.instance,
    private val errorLogger: (String) -> Unit = { ComparisonHelper.log("RunFlowApm", it) }
) {
    // Fire-and-forget: returns nothing, and the Boolean from validateAndSend is discarded inside
    // the task.
    fun dispatch(envelope: EventEnvelope, config: RunObservabilityConfigSnapshot) {
        if (!config.isEnabledFor(envelope.event)) return
        try {
            // Catches failures raised while submitting; whether the task runs inline or later
            // depends on the executor.
            executor.dispatch { validateAndSend(envelope, config) }
        } catch (error: Throwable) {
            // runCatching keeps a throwing logger from escaping dispatch; only the exception's
            // class name is logged, not its message.
            runCatching { errorLogger("${envelope.event.wireName} dispatch failed: ${error.javaClass.simpleName}") }
        }
    }

    // Returns true only when every check passes and the sink accepts the event; other paths return
    // false instead of throwing, except when a field has no entry in valueTypeByField, where
    // getValue throws.
    fun validateAndSend(envelope: EventEnvelope, config: RunObservabilityConfigSnapshot): Boolean {
        // Repeated because this method is public and may be called without going through dispatch.
        if (!config.isEnabledFor(envelope.event)) return false
        val payload = envelope.fields
        val errors = mutableListOf<String>()
        // Builds the wire map keyed by wire name; a field that fails conversion or the text checks
        // is left out and recorded in errors, so later checks see only accepted values.
        val wirePayload = payload.entries.mapNotNull { (key, value) ->
            val accepted = when (EventContract.valueTypeByField.getValue(key)) {
                // A value of the wrong type becomes null here and is rejected below as
                // unsupported.
                ValueType.STRING -> value as? String
                // Booleans go on the wire as the text true or false.
                ValueType.BOOLEAN -> (value as? Boolean)?.toString()
                // Integer types use their decimal text; BigDecimal uses toPlainString, so 1E+3
                // becomes 1000. Float and Double are parsed from their own toString, so 0.1f
                // becomes 0.1 rather than its binary expansion and 1.0E10 becomes 10000000000; NaN
                // and infinities are rejected.
                ValueType.NUMBER -> when (val number = value as? Number) {
                    null -> null
                    is Byte, is Short, is Int, is Long -> number.toString()
                    is BigInteger -> number.toString()
                    is BigDecimal -> number.toPlainString()
                    is Float -> if (number.isFinite()) BigDecimal(number.toString()).toPlainString() else null
                    is Double -> if (number.isFinite()) BigDecimal(number.toString()).toPlainString() else null
                    else -> {
                        val numeric = number.toDouble()
                        if (numeric.isFinite()) runCatching { BigDecimal(number.toString()).toPlainString() }.getOrNull() else null
                    }
                }
            }
            // Accepted text must be 1 to 256 characters; error_code may also contain no
            // whitespace, so "timeout err" fails.
            val acceptedText = accepted
                ?.takeIf {
                    it.isNotEmpty() &&
                        it.length <= 256 &&
                        !(key == MetricKey.ERROR_CODE && it.any(Char::isWhitespace))
                } ?: run {
                // The message names only the field, never the rejected value.
                errors += "${key.wireName} has an unsupported, empty, non-finite, or overlong value"
                return@mapNotNull null
            }
            key.wireName to acceptedText
        }.toMap()

        // A key is allowed when it is common or listed for this event as allowed, required or
        // conditional; anything else is reported by wire name.
        val commonFields = EventContract.commonFields

        (payload.keys - (
            commonFields +
                EventContract.allowedFieldsByEvent.getValue(envelope.event) +
                EventContract.requiredFieldsByEvent.getValue(envelope.event) +
                EventContract.conditionalFieldsByEvent.getValue(envelope.event)
            )).forEach {
            errors += "${it.wireName} is not allowed for ${envelope.event.wireName}"
        }
        // This uses payload.keys, so a key whose value was rejected still counts as supplied here.
        // Its rejection is already recorded. Only the event's required keys that are also in its
        // conditional set are demanded always; the rest validateEvent demands under its conditions.
        val required = commonFields +
            (EventContract.requiredFieldsByEvent.getValue(envelope.event) intersect
                EventContract.conditionalFieldsByEvent.getValue(envelope.event))
        (required - payload.keys).forEach { errors += "${it.wireName} is required" }

        // Only fields that survived conversion are checked; an absent or rejected field is
        // skipped, not treated as unregistered.
        EventContract.allowedValuesByField.forEach { (field, allowed) ->
            val value = wirePayload[field.wireName] ?: return@forEach
            if (value !in allowed) errors += "${field.wireName} has an unregistered value"
        }

        // A missing version fails too, since null never equals the literal.
        if (wirePayload[MetricKey.TRACKING_CONTRACT_VERSION.wireName] != "run_flow_apm_v1") {
            errors += "tracking_contract_version must be run_flow_apm_v1"
        }

        val event = envelope.event
        val launchMode = EventContract.fieldValue(wirePayload, MetricKey.LAUNCH_MODE)
        val origin = EventContract.fieldValue(wirePayload, MetricKey.ORIGIN_RUN_SESSION_ID)
        val session = EventContract.fieldValue(wirePayload, MetricKey.RUN_SESSION_ID)
        // Checked only when origin is present; if run_session_id is missing or rejected while
        // origin is present, the mismatch is still reported.
        if (origin != null && session != origin) {
            errors += "origin_run_session_id must equal run_session_id in the same process"
        }
        when {
            // For this event and the heartbeat, a missing launch_mode also fails, because null is
            // not in the set.
            event == RunEvent.COLLECTION_ANOMALY -> {
                if (launchMode !in setOf(
                        "new_attempt",
                        "active_run_restore"
                    )
                ) {
                    errors += "run_collection_anomaly launch_mode must be new_attempt or active_run_restore"
                }
            }
            event == RunEvent.BACKGROUND_HEARTBEAT -> {
                if (launchMode !in setOf(
                        "new_attempt",
                        "active_run_restore"
                    )
                ) {
                    errors += "run_background_heartbeat launch_mode must be new_attempt or active_run_restore"
                }
                if (launchMode == "active_run_restore") {
                    EventContract.requireFields(
                        wirePayload,
                        errors,
                        MetricKey.RECOVERY_OPERATION_ID
                    )
                }
            }
            else -> {
                // An absent launch_mode fails both checks whenever the event is in the startup or
                // recovery set.
                if (event in EventContract.startupEvents && launchMode != "new_attempt") {
                    errors += "${event.wireName} requires launch_mode=new_attempt"
                }
                if (event in EventContract.recoveryEvents && launchMode != "active_run_restore") {
                    errors += "${event.wireName} requires launch_mode=active_run_restore"
                }
                // A new attempt must restate the full run identity.
                if (launchMode == "new_attempt") {
                    EventContract.requireFields(
                        wirePayload,
                        errors,
                        MetricKey.ENTRY_INVOCATION_ID,
                        MetricKey.RUN_SESSION_ID,
                        MetricKey.ATTEMPT_TOKEN,
                        MetricKey.SESSION_SEQUENCE_NO,
                        MetricKey.ENTRY_SOURCE,
                        MetricKey.SCENE
                    )
                }
                if (launchMode == "active_run_restore") {
                    EventContract.requireFields(wirePayload, errors, MetricKey.RECOVERY_OPERATION_ID)
                    // End events in a restore must also name their note.
                    if (event in EventContract.endEvents) {
                        EventContract.requireFields(wirePayload, errors, MetricKey.NOTE_ID)
                    }
                }
                // Other launch modes pass this branch unchecked; only the registered-value check
                // above can reject them.
                if (launchMode == "system_diagnostic" &&
                    event != RunEvent.FLOW_INTERRUPTED
                ) {
                    errors += "system_diagnostic is only valid for run_flow_interrupted"
                }
            }
        }

        // Events without a result mapping skip this; with one, the pair is checked only when
        // result and reason_code are both present.
        EventContract.resultMappingByEvent[event]?.let { allowed ->
            val result = EventContract.fieldValue(wirePayload, MetricKey.RESULT)
            if (result != null) {
                val reason = EventContract.fieldValue(wirePayload, MetricKey.REASON_CODE)
                if (reason != null && (result to reason) !in allowed) {
                    errors += "result and reason_code are not allowed for ${event.wireName}"
                }
            }
        }
        // Event-specific rules run last and append to the same list, so one log line reports every
        // problem.
        EventContract.validateEvent(event, wirePayload, errors)

        val outcome = if (errors.isEmpty()) {
            // Sorting by wire name gives the sink a stable key order whatever the input order.
            ValidPayload(wirePayload.toSortedMap())
        } else {
            // toList copies, so the failure is detached from the mutable list.
            ValidationFailure(errors.toList())
        }
        return when (outcome) {
            is ValidPayload -> {
                val trackEvent = TrackEvent2(event.wireName, outcome.payload)
                // A throwing sink becomes false plus a log line, so callers never see transport
                // exceptions.
                try {
                    transport.send(trackEvent)
                    true
                } catch (error: Throwable) {
                    runCatching { errorLogger("${event.wireName} transport failed: ${error.javaClass.simpleName}") }
                    false
                }
            }
            is ValidationFailure -> {
                // One line per dropped event, with all errors joined by commas; the errors built
                // in this method hold field and event names only.
                val diagnostic = "${envelope.event.wireName} dropped: ${outcome.errors.joinToString()}"
                runCatching { errorLogger(diagnostic) }
                false
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
