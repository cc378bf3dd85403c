package app.canvas.dsl

import androidx.camera.core.u_2

/**
 * The result string comes from u_2.b, given the cause and the prefix builder.
 */
class RenderDiffFailureLog(val cause: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("renderDiffFailure msg=")
        return u_2.b(cause, builder)
    }
}
