package app.crash

import app.horizon.host.RnErrorType
import app.horizon.host.RnInstance
import com.facebook.react.bridge.JSExceptionHandler

/** Hands the JS exceptions of an engine's React context to the engine's error listener. */
class ReactExceptionListener(val owner: RnInstance) : JSExceptionHandler {
    override fun handleException(e: Exception) {
        owner.callback?.onError(RnErrorType.JS_ERROR, e.message)
    }
}
