/*
 * Delivers a module result or error back to one pending JS callback, identified by callbackId, by
 * queuing a command on the card's engine.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import dsl.runtime.InvokeNativeResultCommand
import dsl.runtime.JsCard

open class DslJsCallback(@JvmField val context: JsCard, @JvmField val callbackId: String) {

    /**
     * Posts rather than calls, so delivery happens on the engine's task queue; data and error may
     * each be null.
     */
    open fun sendResult(data: DslModuleResultData?, error: DslCallbackError?) {
        context.engine.postTask(
            InvokeNativeResultCommand(context, callbackId, data, error, context.engine)
        )
    }

    @Keep
    class DslCallbackError(
        @SerializedName("code") val code: Int,
        @SerializedName("msg") val msg: String,
        @SerializedName("data") val extraData: JsonObject? = null,
    ) {
        fun toJsonObj(): JsonObject = JsonObject().apply {
            addProperty("code", code)
            addProperty("msg", msg)
            // extraData may be null, which adds a JSON null under data.
            add("data", extraData)
        }
    }

}
