/*
 * Logs a failed unregister request; bindFlagNew stays as it was.
 */
package app.batman

object UnregisterErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
      BatmanLog.logInfo("DeleteToken error: ${it.message}")
    }
}
