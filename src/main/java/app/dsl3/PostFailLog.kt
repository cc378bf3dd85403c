/*
 * Builds log text saying a runnable could not be posted for a method.
 */
package app.dsl3

internal class PostFailLog(
    private val methodName: String
) : () -> Any {
    override fun invoke(): Any {
        return "Failed to post runnable, rootView might be detached, methodName: $methodName"
    }
}
