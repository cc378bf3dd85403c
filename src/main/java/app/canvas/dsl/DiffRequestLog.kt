/*
 * Supplies a log line that puts a label in front of the given request string.
 */
package app.canvas.dsl

class DiffRequestLog(val request: String) : () -> String {
    override fun invoke(): String = "diff request: $request"
}
