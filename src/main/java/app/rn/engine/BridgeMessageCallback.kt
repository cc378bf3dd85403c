package app.rn.engine

import app.log.AppLog
import app.log.LogBusiness
import com.facebook.react.infra.InfraMessageBridge

/** Takes the RN infra layer's messages for one engine and logs them under the engine's bundle. */
class BridgeMessageCallback(val owner: XhsRNInstance) : InfraMessageBridge.Callback {
    override fun onMessage(type: String, message: String) {
        AppLog.logInfo(LogBusiness.RN_LOG, "RNInfraMessage", "bundle=${owner.bundleName} type=$type message=$message")
    }
}
