package dslhost

import app.sellavel.bridge.DslContext
import app.sellavel.bridge.DslEventListener
import platform.DslEngineHolder

/**
 * The engine's reporter for the cards' script messages: each message goes to every attached card
 * container, which keeps those of its own renders (by the render's id) and drops the rest.
 */
class JsMessageReceiver : DslEventListener {
    override fun handle(context: DslContext, eventName: String, data: Any?) {
        DslEngineHolder.containers.toList().forEach { (it as? DslContainer)?.onJsMessageReceived(context, eventName, data) }
    }
}
