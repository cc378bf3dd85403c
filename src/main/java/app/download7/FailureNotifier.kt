/*
 * Adapts an optional string callback into an action that reports "failed".
 */
package app.download7

class FailureNotifier(private val failureCallback: ((String) -> Unit)?) : () -> Unit {

    override fun invoke() {
        failureCallback?.invoke("failed")
    }
}
