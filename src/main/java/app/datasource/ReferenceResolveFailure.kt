/*
 * Lazy log message naming a reference that could not be resolved.
 */
package app.datasource


class ReferenceResolveFailure(val reference: String) : Function0<Any?> {
    override fun invoke(): Any? {
        return "Failed to resolve reference: $reference"
    }
}
