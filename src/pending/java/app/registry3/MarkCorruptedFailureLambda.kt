package app.registry3

import androidx.camera.core.u_2

/**
 * Failure message supplier; the prefix and cause go to u_2.b on invoke.
 */
class MarkCorruptedFailureLambda(private val cause: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = StringBuilder("markCorruptedTemplate 失败：")
        return u_2.b(cause, builder)
    }
}
