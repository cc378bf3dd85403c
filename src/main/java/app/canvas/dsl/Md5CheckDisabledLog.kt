/*
 * Fixed log line for when the unzip MD5 check is turned off.
 */
package app.canvas.dsl

/**
 * Md5校验禁用日志
 * 记录MD5校验被禁用的日志
 */
internal object Md5CheckDisabledLog : () -> String {
    override fun invoke(): String {
        return "unzipMd5Check enableMd5Check=false"
    }
}
