/*
 * Builds a text of error code and message; SafeJsRunnable logs it with code -12.
 */
package dsl.runtime

internal class JsErrorMessage(
    val code: Int,
    val message: String
) : () -> Any {
    override fun invoke(): Any {
        return "DSL KITT JS Error: code=$code, msg=$message"
    }
}
