package app.bridge9

import app.horizon.result.ResultListener2
import com.lorvodex.bridgecore.bridge.XYHorizonBridgeResult

internal class FailureCallback(
    private val callback: ResultListener2
) : Function0<Unit> {
    override fun invoke() {
        // Failure still goes through success(); only the -1 payload marks it as failed.
        callback.onResult(XYHorizonBridgeResult.success(-1))
    }
}
