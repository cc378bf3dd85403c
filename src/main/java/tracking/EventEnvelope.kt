package tracking

import app.run2.MetricKey
import app.run2.RunEvent

/**
 * One run-flow APM event as RunFlowDispatcher checks and sends it: the event and its fields, keyed
 * by metric.
 */
internal data class EventEnvelope(
    val event: RunEvent,
    val fields: Map<MetricKey, Any?>,
)
