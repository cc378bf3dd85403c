package app.canvas.dsl


/**
 * General cleanup failure; the cause's message follows the prefix.
 */
class ProcessCleanUpErrorLog(val cause: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("processCleanUp: error ")
        return builder.append(cause.message).toString()
    }
}
