/*
 * Lazily builds the log text for failing to read the JS SDK from assets.
 */
package dsl.runtime


class ReadSdkErrorMessage(
    private val error: Throwable
) : Function0<Any?> {
    override fun invoke(): Any {
        return StringBuilder("Read JS SDK from assets: error, ").append(error.message).toString()
    }
}
