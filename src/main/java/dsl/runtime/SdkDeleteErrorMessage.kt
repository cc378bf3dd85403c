/*
 * Lazily builds the log text for a failed deletion of the downloaded JS SDK.
 */
package dsl.runtime


class SdkDeleteErrorMessage(
    private val error: Throwable
) : Function0<Any?> {
    override fun invoke(): Any? {
        return StringBuilder("Debug: failed to delete downloaded JS SDK: ").append(error.message).toString()
    }
}
