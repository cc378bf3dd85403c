package app.canvas.dsl

import androidx.camera.core.u_2

/**
 * The prefix marks a failing default render, distinct from plain renderDiffFailure.
 */
class RenderDiffDefaultFailureLog(val cause: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("renderDiffFailure default render fail msg=")
        return builder.append(cause.message).toString()
    }
}
