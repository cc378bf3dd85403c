/*
 * Builds the auto-destroy failure log text from the biz name and the error's message, which prints
 * as "null" when absent.
 */
package dsl.runtime

internal class AutoDestroyErrorMessage(
    val biz: String,
    val err: Throwable
) : () -> Any {
    override fun invoke(): Any {
        return "Failed to auto destroy runtime for biz: " + this.biz + ", error: " +
            this.err.message
    }
}
