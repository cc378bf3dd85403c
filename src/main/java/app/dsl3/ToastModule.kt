/*
 * Shows a short Android toast with the msg text when showToast is called. The display is posted to
 * the main thread, because a toast has to be created on a thread with a Looper. Any other method
 * throws -10003.
 */
package app.dsl3

import app.canvas.support.MainThreadDispatcher
import dsl.runtime.ModuleRequest
import android.widget.Toast
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import org.json.JSONObject

class ToastModule : DslModuleHandler {

    class ToastContext(
        bridge: ModuleBridge,
        card: JsCard
    ) : ModuleRequest(card, bridge) {
        /**
         * Set right after construction and read later by the posted runnable, not at post time.
         */
        var message: String = ""
    }

    override fun invoke(
        bridge: ModuleBridge,
        card: JsCard,
        methodName: String,
        params: JSONObject,
        callback: ModuleCallback
    ): DslModuleResultData? {
        if (methodName == "showToast") {
            val context = ToastContext(bridge, card)
            context.message = params.optString("msg")
            // A missing msg shows an empty toast; the application context comes from the shared
            // instance.
            MainThreadDispatcher.postToMainThread(Runnable { Toast.makeText(SellaVel.getInstance().context, context.message, Toast.LENGTH_SHORT).show() })
        } else {
            throw DslModuleError(-10003, "DSL Module Failed, Method Not Found:module=ToastModule,method=$methodName")
        }
        return null
    }

    override fun bind(card: JsCard) {
    }
}
