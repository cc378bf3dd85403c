/*
 * Looks up the host's handler from SellaVel's environment on every call rather than caching it,
 * and returns whatever that handler produces unchanged.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import dsl.runtime.ModuleCallback
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorvodex.android.sellavel.SellaVel
import app.dsl3.DslModuleHandler
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import org.json.JSONObject

/**
 * Hands every invoke to the host's xhsBasicBridge() (a module handler); without one it throws
 * DSL_MODULE_ERROR.
 */
class DslXhsBasicBridgeModule : DslModuleHandler {

    /**
     * There is no per-runtime state to set up.
     */
    override fun bind(runtime: JsCard) {

    }

    /**
     * Result shape with a numeric code, optional data and an errorMsg that defaults to empty.
     */
    @Keep
    class DslXhsBridgeResultData(
        @SerializedName("code") val code: Int,
        @SerializedName("data") val data: Any? = null,
        @SerializedName("errorMsg") val errorMsg: String = ""
    ) : DslModuleResultData()

    override fun invoke(
        bridge: ModuleBridge,
        runtime: JsCard,
        method: String,
        params: JSONObject,
        callback: ModuleCallback?
    ): DslModuleResultData {
        /**
         * A host bridge of any other type is treated as missing too.
         */
        val xhsBridge = SellaVel.getInstance().environment.xhsBasicBridge() as? DslModuleHandler
            ?: throw DslModuleError(DslModuleError.DSL_MODULE_ERROR, "XhsBasicBridge not found!")
        return xhsBridge.invoke(bridge, runtime, method, params, callback)
    }
}
