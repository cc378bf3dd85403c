package app.canvas.dsl

import androidx.camera.core.u_2

/**
 * The cause's message follows the prefix.
 */
class RenderDiffFailureLog(val cause: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("renderDiffFailure msg=")
        return builder.append(cause.message).toString()
    }
}
