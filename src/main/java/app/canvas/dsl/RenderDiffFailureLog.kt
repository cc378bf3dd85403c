package app.canvas.dsl


/**
 * The cause's message follows the prefix.
 */
class RenderDiffFailureLog(val cause: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("renderDiffFailure msg=")
        return builder.append(cause.message).toString()
    }
}
