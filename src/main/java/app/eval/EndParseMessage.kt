/*
 * Supplies the fixed end-of-parse banner string for debug logging.
 */
package app.eval

class EndParseMessage : () -> Any? {
    override fun invoke(): Any? = "================end parse=================="
}
