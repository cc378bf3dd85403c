/*
 * Lets scripts send APM events. The constructor fetches a BaseCapability from the JsClient.
 * apmTrack parses the params JSON into a map and forwards it together with category, action, label
 * and value. A missing capability turns every call into a no-op.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import com.google.gson.Gson
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import app.capability.BaseCapability
import sellavel.boot.JsClient

@Keep
class ApmTrackerModule(
    private val jsClient: JsClient,
    private val bizId: String = "common",
    private val moduleId: String = "ApmTrackerModule"
) : JSModule() {
    private var apmTracker: BaseCapability? = null

    init {
        apmTracker = this.jsClient!!.getCapability(BaseCapability::class.java)
    }

    @ModuleMethod(methodName = "apmTrack")
    fun apmTrack(
        category: String,
        action: String,
        label: String,
        value: Float,
        params: String
    ) {
        // The TypeToken keeps the map's generic type. A malformed params string makes Gson throw
        // here, before the capability is reached.
        val paramsMap =
            Gson().fromJson<HashMap<String, Any>>(params, ApmTrackerMapTypeToken().type)
        apmTracker?.apmTrack(category, action, label, value, paramsMap)
    }

    override fun getJsClient(): JsClient? = jsClient
    override fun getModuleId(): String = moduleId
    override fun getBizId(): String = bizId

}
