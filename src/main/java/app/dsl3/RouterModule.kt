/*
 * Handles the openDeeplink call by passing its url parameter to the shared instance's environment
 * through setCountry. Any other method throws -10003, and a handled call returns null without
 * using the callback.
 */
package app.dsl3

import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import com.lorvodex.utils.XYUtilsCenter
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import org.json.JSONObject

class RouterModule : DslModuleHandler {

    override fun invoke(
        bridge: ModuleBridge,
        card: JsCard,
        methodName: String,
        params: JSONObject,
        callback: ModuleCallback
    ): DslModuleResultData? {
        if (methodName == "openDeeplink") {
            // A missing url is passed on as an empty string.
            val url = params.optString("url")
            val canvas = SellaVel.getInstance()
            XYUtilsCenter.getAppContext()
            canvas.environment.setCountry(url)
        } else {
            throw DslModuleError(-10003, "DSL Module Failed, Method Not Found:module=RouterModule,method=$methodName")
        }
        return null
    }

    override fun bind(card: JsCard) {
    }
}
