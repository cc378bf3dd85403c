/*
 * Wraps a no-argument action as a Cancellable whose cancel runs it.
 */
package app.recovery

internal data class CancelHandle(
    private val action: () -> Unit
) : Cancellable {
    override fun cancel() {
        action()
    }
}
