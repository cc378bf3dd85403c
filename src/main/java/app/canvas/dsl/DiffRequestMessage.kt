/*
 * Log text that names the path of a diff request.
 */
package app.canvas.dsl

/** diff 请求日志 */
internal class DiffRequestMessage(
    private val path: String
) : Function0<String> {
    override fun invoke() = "diff request: $path"
}
