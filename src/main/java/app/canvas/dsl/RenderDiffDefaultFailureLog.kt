package app.canvas.dsl


/**
 * Supplies a default-render diff failure message that ends with the cause's message, which prints
 * as null if absent.
 */
class RenderDiffDefaultFailureLog(val cause: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("renderDiffFailure default render fail msg=")
        return builder.append(cause.message).toString()
    }
}
