/*
 * Registers a track entry point for scripts that takes an event name, params and extra as strings.
 * The module id and business id default to TrackerModule and common and are returned by the
 * accessors the JSModule base class requires.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import sellavel.boot.JsClient

@Keep
class TrackerModule(
    jsClient: JsClient,
    private var moduleId: String = "TrackerModule",
    private var bizId: String = "common",
): JSModule() {
    override fun getJsClient(): JsClient? {
        return jsClient
    }

    override fun getModuleId(): String {
        return moduleId
    }

    override fun getBizId(): String {
        return bizId
    }

    private var jsClient: JsClient? = jsClient

    @ModuleMethod(methodName = "track")
    fun track(eventName: String, params: String, extra: String) {
        getJsClient()?.let {
        }
    }
}
