/*
 * Lazy log message showing a key and what it resolved to.
 */
package app.canvas

class ResolveMessage(
    val key: String?,
    val value: Any?,
) : () -> Any? {
    override fun invoke(): Any = "Resolve($key) => $value"
}
