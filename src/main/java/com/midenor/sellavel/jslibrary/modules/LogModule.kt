/*
 * Routes script log calls to a log capability, choosing the severity method from the level string.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import com.midenor.sellavel.jslibrary.capability.LogCapability
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import com.midenor.android.dsl.jsengine.LogResult
import sellavel.boot.JsClient

@Keep
class LogModule(
    jsClient: JsClient,
    private var moduleId: String = "console",
    private var bizId: String = "common",
): JSModule() {
    @ModuleMethod(methodName = "log")
    fun log(bizId: String, level: String, msg: String, tag: String): LogResult {
        // Matching is exact and case-sensitive, so "info" or an unknown level such as "TRACE" goes
        // to else and logs at debug.
        when (level) {
            "INFO" -> logCapability?.i(bizId, tag, msg)
            "WARN" -> logCapability?.w(bizId, tag, msg)
            "DEBUG" -> logCapability?.d(bizId, tag, msg)
            "ERROR" -> logCapability?.e(bizId, tag, msg)
            else -> logCapability?.d(bizId, tag, msg)
        }
        // SUCCESS is returned whatever the level, even when logCapability is null and nothing is
        // logged.
        return LogResult.SUCCESS
    }
    private var logCapability: LogCapability? = null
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
}
