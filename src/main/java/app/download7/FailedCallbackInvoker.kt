package app.download7

/**
 * A [Function0] that invokes the captured `(String) -> Unit` with
 * the literal "failed".
 */
internal class FailedCallbackInvoker(
    /** Captured `(String) -> Unit` web callback (called with "failed"). */
    val callback: ((String) -> Unit)?,
) : Function0<Unit> {
    override fun invoke() {
        // With a null callback this does nothing.
        callback?.invoke("failed")
    }
}
