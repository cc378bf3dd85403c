/*
 * Lets scripts open a URL through the client's route capability. The call passes the client's
 * active context and a Navigator built from the URL.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import com.midenor.sellavel.jslibrary.capability.RouteCapability
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import com.therouter.router.Navigator
import sellavel.boot.JsClient

/**
 * Declared open so subclasses can extend the module and inherit route and the accessors.
 */
@Keep
open class RouterModule(
    jsClient: JsClient,
    private var bizId: String = "common",
    private var moduleId: String = "RouterModule",
): JSModule() {

    private var jsClient: JsClient? = jsClient

    override fun getJsClient(): JsClient? {
        return jsClient
    }

    override fun getModuleId(): String {
        return moduleId
    }

    override fun getBizId(): String {
        return bizId
    }

    @ModuleMethod(methodName = "route")
    fun route(
        url: String,
        templateId: String,
        scheme: String,
    ) {
        // Without a client or a registered RouteCapability, the call returns without navigating.
        getJsClient()?.let {
            it.getCapability(RouteCapability::class.java)?.route(it.getActive(), Navigator(url), url)
        }
    }

}
