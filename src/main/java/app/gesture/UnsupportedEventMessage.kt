/*
 * Builds the message for an unsupported event type only when invoked.
 */
package app.gesture

class UnsupportedEventMessage(val type: String) : Function0<Any> {
    override fun invoke(): Any = "Unsupported event type: $type"
}
