package app.tracking2

/**
 * Log-message supplier that returns the string given at construction.
 */
class StringSupplier (private val message: String) : () -> Any? {
    override fun invoke(): Any? {
        return message
    }
}
