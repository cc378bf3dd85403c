package rnevent

/**
 * An event that a React Native page sends to the native side as JSON: a code (0 for success) and
 * the payload naming the event and the note it concerns.
 */
data class RnEvent(val code: Int? = null, val payload: RnEventPayload = RnEventPayload())

data class RnEventPayload(val eventKey: String? = null, val noteId: String = "")
