/*
 * Applies an online flag to a controller and re-emits its state, doing nothing if cancelled or the
 * flag is unchanged.
 */
package aichat

internal class SetPresentationVisibleContinuation(
    private val controller: AiMessageLifecycleController,
    private val visible: Boolean?
) {
    fun run() {
        if (!controller.cancelled && controller.isOnline != visible) {
            controller.isOnline = visible
            controller.emitIfReady()
        }
    }
}
