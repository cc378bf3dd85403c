/*
 * Message supplier that describes a failed pending task using only the exception's message.
 */
package dsl.runtime

class PendingTaskErrorMessage(private val error: Throwable) : () -> Any? {
    override fun invoke(): Any {
        return "Error executing pending task, error: ${error.message}"
    }
}
