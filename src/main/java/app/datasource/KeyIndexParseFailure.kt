package app.datasource

import kotlin.jvm.functions.Function0

/**
 * Deferred message text, built only when invoked, embedding the raw input.
 */
class KeyIndexParseFailure(val input: String) : Function0<Any?> {
    override fun invoke(): Any? {
        return "Failed to parse key and index from input: $input"
    }
}
