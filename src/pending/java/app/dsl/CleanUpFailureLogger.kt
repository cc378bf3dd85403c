package app.dsl

import androidx.camera.core.u_2

/**
 * Message for a failed cleanup: a fixed prefix followed by the result of u_2.b on the throwable.
 */
internal class CleanUpFailureLogger(private val e: Throwable) : Function0<String> {
    override fun invoke(): String {
        val builder = StringBuilder("CleanUp失败：")
        return u_2.b(e, builder)
    }
}
