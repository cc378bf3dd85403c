/*
 * Log text for a successful copy, with the given path appended.
 */
package app.canvas.dsl

/** copy 成功日志 */
internal class CopySuccessMessage(
    private val path: String
) : Function0<String> {
    override fun invoke() = "dualWrite step1: copy success -> $path"
}
