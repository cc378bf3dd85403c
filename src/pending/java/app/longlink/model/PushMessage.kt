package app.longlink.model

/**
 * A message of the long-link event channel as its JSON body reads: the event type, the event's own
 * JSON in payload, and the raw message body that some event types carry.
 */
data class PushMessage(
    val eventType: Int? = null,
    val payload: String? = null,
    val messageBody: String? = null
)
