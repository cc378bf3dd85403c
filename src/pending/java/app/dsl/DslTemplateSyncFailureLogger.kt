package app.dsl

import androidx.camera.core.u_2

/**
 * Message for a failure that aborts the whole sync, built with u_2.b.
 */
internal class DslTemplateSyncFailureLogger(private val e: Throwable) : Function0<String> {
    override fun invoke(): String {
        val builder = StringBuilder("DSL Template Sync 失败：")
        return u_2.b(e, builder)
    }
}
