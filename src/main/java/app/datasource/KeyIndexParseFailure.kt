/*
 * Lazy log message for input whose key and index failed to parse.
 */
package app.datasource


class KeyIndexParseFailure(val input: String) : Function0<Any?> {
    override fun invoke(): Any? {
        return "Failed to parse key and index from input: $input"
    }
}
