/*
 * Supplies the MD5 failure log line from the pair's message; the Boolean is not printed.
 */
package app.canvas.dsl

/**
 * Md5校验失败日志
 * 记录MD5校验失败的日志
 */
internal class Md5CheckFailLog(private val msg: Pair<Boolean, String>) : () -> String {
    override fun invoke(): String {
        return "unzipMd5Check fail msg=${msg.second}"
    }
}
