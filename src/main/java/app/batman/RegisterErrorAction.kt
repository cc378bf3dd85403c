/*
 * Logs a failed registration request; no stored marker is changed.
 */
package app.batman

object RegisterErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
      BatmanLog.logInfo("registerPushInfo error: $it")
    }


}
