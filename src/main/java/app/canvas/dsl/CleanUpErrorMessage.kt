/*
 * Builds a cleanup-failure message from a throwable; a null message prints as "null".
 */
package app.canvas.dsl

/**
 * CleanUp错误消息
 * 封装CleanUp操作失败的错误信息
 */
class CleanUpErrorMessage(private val throwable: Throwable) : () -> String {
    override fun invoke(): String {
        return "CleanUp失败：${throwable.message}"
    }
}
