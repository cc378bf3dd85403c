/*
 * When invoked, sends the listener a success result carrying -1; SuccessCallback sends 1.
 */
package app.bridge9

import app.horizon.result.ResultListener2
import app.horizon.result.NativeResult

internal class FailureCallback(
    private val callback: ResultListener2
) : Function0<Unit> {
    override fun invoke() {
        callback.onResult(NativeResult.success(-1))
    }
}
