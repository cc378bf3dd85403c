/*
 * Wraps an already built string as a message supplier for callers expecting a lambda returning
 * Any.
 */
package dsl.runtime

internal class StringSupplier(val value: String) : () -> Any {
    override fun invoke(): Any = value
}
