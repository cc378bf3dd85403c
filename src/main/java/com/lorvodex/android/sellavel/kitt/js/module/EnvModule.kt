package com.lorvodex.android.sellavel.kitt.js.module

import dsl.runtime.ModuleCallback
import android.os.Build
import basicinfo.BasicInfoConfig
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.VersionCodeProvider
import com.lorvodex.utils.core.DeviceUtils
import app.dsl3.DslModuleHandler
import app.dsl3.InvokeMethodLog
import app.dsl3.MethodNotFoundLog
import org.json.JSONObject
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import app.selection.TaskRunnable
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import java.util.HashMap

/**
 * Js module for providing environment
 *
 * Bridge methods:
 * - getEnv(key)
 *
 */
class EnvModule : DslModuleHandler {

    /**
     * Nothing is kept per card, so binding does nothing.
     */
    override fun bind(jsCard: JsCard) {

    }


    /**
     * Handles the invocation of environment-related commands.
     * @param bridge The JsCardBridge instance providing the necessary bridge functionality.
     * @param drawScope The JsCard instance associated with the request.
     * @param methodName The name of the method being invoked.
     * @param param A JSONObject containing any additional parameters for the command.
     * @param callback A callback interface for sending results or errors back to the JavaScript side.
     * @return A DslModuleResultData representing the result of the command execution.
     */
    override fun invoke(
        bridge: ModuleBridge,
        drawScope: JsCard,
        methodName: String,
        param: JSONObject,
        callback: ModuleCallback?,
    ): DslModuleResultData {
        val invokeLogTask = DslLogger.DslInfoTask("EnvModule", null, InvokeMethodLog(methodName, param))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(invokeLogTask)
        } else {
            invokeLogTask.invoke()
        }
        // Only getEnv is supported. Other names are logged as errors, then thrown as -10003.
        if (methodName == "getEnv") {
            val moduleName = param.optString("key") ?: ""
            val dataMap = HashMap<String, Any?>()
            // A missing or unknown key matches no branch and returns an empty map.
            when (moduleName) {
                "app" -> {
                    dataMap.apply {
                        put("version", VersionCodeProvider.getAppVersion(SellaVel.getInstance().context))
                        SellaVel.instance
                        // "release" is always true and "oversea" always null in this map.
                        put("release", true)
                        put("oversea", null)
                        put("channel", BasicInfoConfig.channel)
                    }
                }

                "device" -> {
                    dataMap.apply {
                        put("brand", Build.BRAND)
                        put("model", Build.MODEL)
                        put("isPad", DeviceUtils.isPad(XYUtilsCenter.getAppContext()))
                        // "level" is always null.
                        put("level", null)
                    }
                }

                "sys" -> {
                    dataMap.apply {
                        put("platform", "Android")
                        put("os", "Android")
                        // "version" here is the OS release string, not the app version.
                        put("version", Build.VERSION.RELEASE)
                        put("isPad", DeviceUtils.isPad(XYUtilsCenter.getAppContext()))
                    }
                }

                "ui" -> {
                    // Returns an empty map at once. The values reach JS through the callback from
                    // a main-thread task.
                    MainThreadDispatcher.postToMainThread(TaskRunnable(callback, 16))
                }

                "settings" -> {
                    dataMap.apply {
                        // "version" and "language" come from the same formatted locale.
                        put("version", SellaVel.getInstance().environment.formatLocale(SellaVel.getInstance().environment.locale))
                        put("language", SellaVel.getInstance().environment.formatLocale(SellaVel.getInstance().environment.locale))
                    }
                }
            }
            return DslModuleMapData(dataMap)
        } else {
            val errorLogTask = DslLogger.DslErrorTask("EnvModule", null, MethodNotFoundLog(methodName))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLogTask)
            } else {
                errorLogTask.invoke()
            }
            throw DslModuleError(
                -10003,
                "DSL Module Failed, Method Not Found:module=EnvModule,method=$methodName"
            )
        }
    }
}
