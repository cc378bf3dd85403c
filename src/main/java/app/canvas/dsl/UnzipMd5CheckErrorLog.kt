/*
 * A log message with the directory and the error message from an MD5 check after unzipping.
 */
package app.canvas.dsl

class UnzipMd5CheckErrorLog(
    val dir: String,
    val error: Throwable
) : Function0<String> {
    override fun invoke(): String = "unzipMd5CheckV2 dir=$dir, msg=${error.message}"
}
