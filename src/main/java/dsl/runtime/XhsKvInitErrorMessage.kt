/*
 * Lazily builds the XhsKV init failure log text from the throwable's message.
 */
package dsl.runtime


class XhsKvInitErrorMessage(
    private val error: Throwable
) : Function0<Any?> {
    override fun invoke(): Any {
        return StringBuilder("Failed to initialize XhsKV: ").append(error.message).toString()
    }
}
