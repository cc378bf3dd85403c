package app.canvas.dsl


/**
 * The prefix names the flag path; the cause's message follows it.
 */
class ProcessCleanUpFlagFailureLog(val flagPath: String, val cause: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("processCleanUp: failed to create delete flag at ").append(flagPath)
            .append(": ")
        return builder.append(cause.message).toString()
    }
}
