package bridge

import app.webbridge.BaseBridgeParam

/**
 * One web-page bridge method: the bridge hands it each call's parameters (args and callback name).
 */
abstract class BaseRequestHandler {
    abstract fun handleRequest(param: BaseBridgeParam)
}
