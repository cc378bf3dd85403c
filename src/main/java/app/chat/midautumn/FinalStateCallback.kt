/*
 * A function object that tells the controller its final state has been reached.
 */
package app.chat.midautumn

class FinalStateCallback(
    private val controller: SharedThinkingAnimationController,
) : () -> Unit {
    override fun invoke() {
        controller.onFinalStateReached()
    }
}
