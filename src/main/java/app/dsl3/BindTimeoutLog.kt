/*
 * Builds log text for a binding timeout, naming the method.
 */
package app.dsl3

internal class BindTimeoutLog(
    private val methodName: String
) : () -> Any {
    override fun invoke(): Any {
        return "Binding execution timeout after 500ms, methodName: $methodName"
    }
}
