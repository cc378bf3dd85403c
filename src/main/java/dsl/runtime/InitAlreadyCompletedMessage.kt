/*
 * Lazily builds the log text for an init that had already finished, embedding the success flag and
 * error code given at construction.
 */
package dsl.runtime

class InitAlreadyCompletedMessage(
    private val success: Boolean,
    private val errorCode: Int
) : Function0<Any?> {
    override fun invoke(): Any {
        return StringBuilder().apply {
            append("QuickJS init already completed, immediately notifying: success=")
            append(success)
            append(", errorCode=")
            append(errorCode)
        }.toString()
    }
}
