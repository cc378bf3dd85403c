package dslhost

import app.sellavel.bridge.DslContext

/** A view that hosts card renders and takes the messages their scripts send (sendMessage). */
interface DslContainer {
    fun onJsMessageReceived(bridge: DslContext, type: String, data: Any?)
}
