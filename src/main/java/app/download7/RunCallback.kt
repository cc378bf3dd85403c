/*
 * Wraps an optional action as a no-argument function; a null action does nothing.
 */
package app.download7

class RunCallback(private val action: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        action?.invoke()
    }
}
