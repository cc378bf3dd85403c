/*
 * Builds log text naming a method that was not recognised.
 */
package app.dsl3

internal class UnknownMethodLog(
    private val methodName: String
) : () -> Any {
    override fun invoke(): Any {
        return "Unknown method: $methodName"
    }
}
