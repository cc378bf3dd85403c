/*
 * Retry hook that destroys its container when invoked.
 */
package app.render3

class RetryInvoker(private val owner: EvviNiaNonBlockContainer) : () -> Unit {
    override fun invoke() {
        owner.destroy()
    }
}
