/*
 * Builds log text saying a binding run was interrupted by destroy.
 */
package app.dsl3

internal class BindInterruptLog(
    private val methodName: String
) : () -> Any {
    override fun invoke(): Any {
        return "Binding execution interrupted by destroy, methodName: $methodName"
    }
}
