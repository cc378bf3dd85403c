/*
 * Forwards sendMessage calls from a card's script to the engine's reporter, together with the
 * container registered for the card's type.
 */
package app.dsl3

import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import org.json.JSONObject

class JsMessageModule : DslModuleHandler {

    override fun invoke(
        bridge: ModuleBridge,
        card: JsCard,
        methodName: String,
        params: JSONObject,
        callback: ModuleCallback
    ): DslModuleResultData? {
        if (methodName == "sendMessage") {
            // A missing type becomes an empty string, and a missing data value becomes null.
            val type = params.optString("type")
            val data = params.opt("data")
            // If the caller engine, the container for this card type or the reporter is absent,
            // the message is dropped without an error and null is still returned.
            val engine = bridge.caller.get()
            if (engine != null) {
                val context = engine.containers[card.cardType]
                if (context != null) {
                    val listener = engine.reporter
                    listener?.handle(context, type, data)
                }
            }
        } else {
            // Any other method name is rejected with code -10003.
            throw DslModuleError(
                -10003,
                "DSL Module Failed, Method Not Found:module=JSMessageModule,method=$methodName"
            )
        }
        return null
    }

    override fun bind(card: JsCard) {
    }
}
