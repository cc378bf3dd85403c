/*
 * A log message pairing a reference string with the value it resolved to, which may be null.
 */
package app.canvas.dsl

class ResolveResultLog(
    val value: String,
    val resolved: Any?
) : Function0<String> {
    override fun invoke(): String = "Resolve($value) => $resolved"
}
