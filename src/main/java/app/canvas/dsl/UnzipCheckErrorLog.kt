/*
 * A log message with the directory checked after unzipping and the error's message.
 */
package app.canvas.dsl

class UnzipCheckErrorLog(
    val dir: String,
    val error: Throwable
) : Function0<String> {
    override fun invoke(): String = "unzipCheck dir={$dir}, msg=${error.message}"
}
