/*
 * Gives scripts typed reads of native values with a fallback. Each getter asks the capability for
 * a value and returns the caller's default when the capability or its result is null.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import app.capability.NativeValueCapability
import sellavel.boot.JsClient

@Keep
class ExpModule(
    jsClient: JsClient,
    private var bizId: String = "common",
    private var moduleId: String = "ExpModule"
): JSModule() {
    @ModuleMethod(methodName = "getStringExp")
    fun getStringExp(key: String, default: String): String {
        val value = expCapability?.readString()
        // Only null falls through to default, as happens when expCapability is unset; any non-null
        // string the capability returns is passed back unchanged.
        if (value != null) {
            return value
        }
        return default
    }
    @ModuleMethod(methodName = "getDoubleExp")
    fun getDoubleExp(key: String, default: Double): Double {
        // The Elvis operator keeps a read of 0.0 and substitutes default only for null, the same
        // rule getStringExp applies.
        return expCapability?.readDouble() ?: default
    }
    @ModuleMethod(methodName = "getLongExp")
    fun getLongExp(key: String, default: Long): Long {
        return expCapability?.readLong() ?: default
    }
    private var jsClient: JsClient? = jsClient
    private var expCapability: NativeValueCapability? = null
    override fun getJsClient(): JsClient? {
        return jsClient
    }

    override fun getModuleId(): String {
        return moduleId
    }

    override fun getBizId(): String {
        return bizId
    }

}
