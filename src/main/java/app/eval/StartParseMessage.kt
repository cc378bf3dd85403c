/*
 * Supplies the fixed start-of-parse banner string for debug logging.
 */
package app.eval

class StartParseMessage : () -> Any? {
    override fun invoke(): Any? = "================start parse=================="
}
