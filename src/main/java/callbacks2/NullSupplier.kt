/*
 * Supplier that returns null on every call, a fixed empty value.
 */
package callbacks2

object NullSupplier : () -> Any? {
    override fun invoke(): Any? {
        return null
    }

}
