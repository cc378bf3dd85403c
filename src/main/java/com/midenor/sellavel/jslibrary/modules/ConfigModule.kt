/*
 * Answers script config reads. getConfig asks the ConfigCapability fetched at construction for the
 * key and returns a JSON string to the script in both branches.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import com.google.gson.Gson
import com.midenor.sellavel.jslibrary.capability.ConfigCapability
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import sellavel.boot.JsClient

@Keep
class ConfigModule(
    private val jsClient: JsClient,
    private val bizId: String = "common",
    private val moduleId: String = "ConfigModule"
) : JSModule() {
    private var configCapability: ConfigCapability? = null

    init {
        configCapability = this.jsClient!!.getCapability(ConfigCapability::class.java)
    }

    @ModuleMethod(methodName = "getConfig")
    fun getConfig(key: String): String {
        val configValue = configCapability?.getJustOnce(key)
        // A null value or a missing capability yields ConfigData for the key with an empty
        // configJsonData; for example, the key theme gives
        // {"configKey":"theme","configJsonData":""}.
        return if (configValue != null) {
            Gson().toJson(configValue)
        } else {
            Gson().toJson(ConfigData(configKey = key, configJsonData = ""))
        }
    }

    override fun getJsClient(): JsClient? = jsClient
    override fun getModuleId(): String = moduleId
    override fun getBizId(): String = bizId

}
