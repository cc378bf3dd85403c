package app.canvas.dsl

import androidx.camera.core.u_2

/**
 * General cleanup failure; the final string is produced by u_2.b from the cause.
 */
class ProcessCleanUpErrorLog(val cause: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("processCleanUp: error ")
        return u_2.b(cause, builder)
    }
}
