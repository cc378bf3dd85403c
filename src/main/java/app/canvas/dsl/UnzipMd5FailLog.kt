/*
 * A log message showing the second element of a failed MD5 check result, which may be null.
 */
package app.canvas.dsl

class UnzipMd5FailLog(
    val result: Pair<Boolean, String?>
) : Function0<String> {
    override fun invoke(): String = "unzipMd5Check fail msg=${result.second}"
}
