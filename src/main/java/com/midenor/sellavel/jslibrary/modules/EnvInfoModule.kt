/*
 * Builds the environment object that scripts get from getEnvInfo. Helper methods fill an
 * EnvInfoState from Build, from the screen and from fixed SDK values. The state is then copied
 * into an ordered EnvInfoMap of script strings and numbers. Each getEnvInfo call also registers a
 * getAppVersionName binding on the JsClient.
 */
package com.midenor.sellavel.jslibrary.modules

import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import canvasdsl.SafeTopProvider
import com.lorvodex.utils.core.ScreenUtils
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import com.midenor.android.dsl.jsengine.EnvInfoMap
import com.midenor.android.dsl.jsengine.JsInteger
import com.midenor.android.dsl.jsengine.JsNumber
import com.midenor.android.dsl.jsengine.JsString
import sellavel.boot.JsClient

/**
 * 1) env info
 */
@Keep
class EnvInfoModule(
    private val jsClient: JsClient,
    private val moduleId: String = "EnvInfoModule",
    private val bizId: String = "common"
) : JSModule() {
    /**
     * Read once at construction from the JsClient and used for the screen size and density.
     */
    private var appContext: Context = this.jsClient!!.getActive()

    override fun getJsClient(): JsClient? = jsClient
    override fun getModuleId(): String = moduleId
    override fun getBizId(): String = bizId

    private fun bindHostAppVersion(envInfo: EnvInfoState) {
        // Registers a lambda that reads envInfo.appVersionName lazily, capturing this call's
        // EnvInfoState; a later getEnvInfo calls bindString again with a new state.
        jsClient!!.bindString("getAppVersionName") {
            envInfo.appVersionName
        }
    }

    private fun bindSystemVersionInfo(envInfo: EnvInfoState) {
        val sdcVersion = Build.VERSION.SDK_INT
        envInfo.osVersion = Build.VERSION.RELEASE
        envInfo.systemSdkVersion = sdcVersion
    }

    private fun bindSdkInfo(envInfo: EnvInfoState) {
        envInfo.sdkVersionName = "1.0"
        envInfo.sdkVersionCode = 1
    }

    private fun bindScreenInfo(envInfo: EnvInfoState) {
        envInfo.screenWidth = ScreenUtils.getScreenWidth(appContext)
        envInfo.screenHeight = ScreenUtils.getScreenHeight(appContext)
        envInfo.screenDensity = appContext.resources.displayMetrics.density
        // The cast throws ClassCastException if the provider returns anything other than an Int.
        envInfo.safeTop = SafeTopProvider.invoke() as Int
        envInfo.safeBottom = 0L
    }

    @ModuleMethod(methodName = "getEnvInfo")
    @Keep
    fun fetchEvnInfo(): EnvInfoMap {
        val envInfoTmp = EnvInfoState()
        // 系统版本信息
        bindSystemVersionInfo(envInfoTmp)
        // 宿主 APP 版本信息
        bindHostAppVersion(envInfoTmp)
        // 屏幕信息
        bindScreenInfo(envInfoTmp)
        // xy canvas sdk 版本信息
        bindSdkInfo(envInfoTmp)

        val envInfo = EnvInfoMap()
        envInfo.put("platform", JsString("Android"))
        envInfo.put("osVersion", JsString(envInfoTmp.osVersion))
        envInfo.put("systemSdkVersion", JsInteger(envInfoTmp.systemSdkVersion))
        envInfo.put("appVersionName", JsString(envInfoTmp.appVersionName))
        // appVersionCode is not read from the state; it is a fixed Long wrapped as a JsNumber.
        envInfo.put("appVersionCode", JsNumber(0L))
        envInfo.put("sdkVersionName", JsString(envInfoTmp.sdkVersionName))
        envInfo.put("sdkVersionCode", JsInteger(envInfoTmp.sdkVersionCode))
        envInfo.put("screenWidth", JsInteger(envInfoTmp.screenWidth))
        envInfo.put("screenHeight", JsInteger(envInfoTmp.screenHeight))
        envInfo.put("screenDensity", JsNumber(envInfoTmp.screenDensity))
        // safeTop, an Int, and safeBottom, a Long, both go out as JsNumber, not as JsInteger like
        // the screen size.
        envInfo.put("safeTop", JsNumber(envInfoTmp.safeTop))
        envInfo.put("safeBottom", JsNumber(envInfoTmp.safeBottom))
        return envInfo
    }
}
