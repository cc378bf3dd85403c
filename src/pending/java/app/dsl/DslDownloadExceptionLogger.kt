package app.dsl

import androidx.camera.core.u_2

/**
 * Message for one server template that threw while being queued, built with u_2.b.
 */
internal class DslDownloadExceptionLogger(private val e: Throwable) : Function0<String> {
    override fun invoke(): String {
        val builder = StringBuilder("DSL Sync 下载模板异常: ")
        return u_2.b(e, builder)
    }
}
