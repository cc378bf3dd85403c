/*
 * Answers two bridge methods from DSL scripts, getExpValue and getConfigValue, by reading a typed
 * value from SellaVel's shared configStore under the given key. Each call pulls key, valueType,
 * defaultValue and once from the JSON params, converts the default to the requested type, and uses
 * the once flag to choose between the plain and the Once variant of the store getter. getExpValue
 * wraps the answer in ExpResultData. getConfigValue puts it in both fields of ConfigResultData and
 * also accepts a json type backed by a map. Any other method name throws DslModuleError.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import dsl.runtime.ModuleCallback
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorvodex.android.sellavel.SellaVel
import dsl.DslKittUtils
import app.dsl3.DslModuleHandler
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import org.json.JSONObject
import render.SafeNumberParser
import render.TemplateUtils
import dsl.runtime.ModuleRequest

/**
 * Holds no fields; every lookup goes through SellaVel.getInstance() at call time.
 */
class DslConfigModule : DslModuleHandler {

    /**
     * Nothing is kept per runtime, so binding needs no setup or cleanup.
     */
    override fun bind(runtime: JsCard) {

    }

    /**
     * Result of getConfigValue; every branch passes the same object as both value and result, so
     * scripts can read either key.
     */
    @Keep
    class ConfigResultData(
        @SerializedName("value") val value: Any?,
        @SerializedName("result") val result: Any?
    ) : DslModuleResultData() {

    }

    /**
     * Result of getExpValue, serialized under the single key value; it is null when the type is
     * unknown and no default was sent.
     */
    @Keep
    class ExpResultData(
        @SerializedName("value") val value: Any?
    ) : DslModuleResultData()

    /**
     * Only valueType and defaultValue become fields; UnhandledParamsLogger reads valueType to
     * build its message.
     */
    class ConfigParams(
        bridge: ModuleBridge, runtime: JsCard,
        key: String, @JvmField val valueType: String?, @JvmField val defaultValue: Any?, once: Boolean
    ) : ModuleRequest(runtime, bridge)

    /**
     * Every handled branch returns directly and the callback is never used, so results reach the
     * script only through the return value.
     */
    override fun invoke(
        bridge: ModuleBridge,
        runtime: JsCard,
        method: String,
        params: JSONObject,
        callback: ModuleCallback?
    ): DslModuleResultData {
        when (method) {
            "getExpValue" -> {
                // org.json's optString gives an empty string for a missing key and opt gives null,
                // so an absent valueType falls to the else branch and an absent default stays
                // null.
                val key = params.optString("key")
                val type = params.optString("valueType")
                val defaultValue = params.opt("defaultValue")
                // once defaults to false, which selects the non-Once store getters.
                val once = params.optBoolean("once", false)
                // Before the lookup, the default is converted to the requested type by
                // SafeNumberParser for int, long and double, or by TemplateUtils for string and
                // bool. An unrecognized type such as "float" skips the store entirely and returns
                // defaultValue untouched.
                val value: Any? = when (type) {
                    "int" -> if (once) {
                        SellaVel.getInstance().configStore.getExpIntOnce(key,
                            SafeNumberParser.safeToInt(
                                0,
                                defaultValue
                            )
                        )
                    } else {
                        SellaVel.getInstance().configStore.getExpInt(key,
                            SafeNumberParser.safeToInt(
                                0,
                                defaultValue
                            )
                        )
                    }
                    "long" -> if (once) {
                        SellaVel.getInstance().configStore.getExpLongOnce(key,
                            SafeNumberParser.safeToLongOrZero(
                                defaultValue
                            )
                        )
                    } else {
                        SellaVel.getInstance().configStore.getExpLong(key,
                            SafeNumberParser.safeToLongOrZero(
                                defaultValue
                            )
                        )
                    }
                    "string" -> if (once) {
                        SellaVel.getInstance().configStore.getExpStringOnce(key,
                            TemplateUtils.safeToStringEmpty(
                                defaultValue
                            )
                        )
                    } else {
                        SellaVel.getInstance().configStore.getExpString(key,
                            TemplateUtils.safeToStringEmpty(
                                defaultValue
                            )
                        )
                    }
                    "bool" -> if (once) {
                        SellaVel.getInstance().configStore.getExpBoolOnce(key,
                            TemplateUtils.safeToBoolean(
                                defaultValue, false
                            )
                        )
                    } else {
                        SellaVel.getInstance().configStore.getExpBool(key,
                            TemplateUtils.safeToBoolean(
                                defaultValue, false
                            )
                        )
                    }
                    "double" -> if (once) {
                        SellaVel.getInstance().configStore.getExpDoubleOnce(key,
                            SafeNumberParser.safeToDoubleOrZero(
                                defaultValue
                            )
                        )
                    } else {
                        SellaVel.getInstance().configStore.getExpDouble(key,
                            SafeNumberParser.safeToDoubleOrZero(
                                defaultValue
                            )
                        )
                    }
                    else -> defaultValue
                }
                // ExpResultData is returned for every valueType, including unknown ones.
                return ExpResultData(value)
            }
            "getConfigValue" -> {
                val key = params.optString("key")
                val type = params.optString("valueType")
                val defaultValue = params.opt("defaultValue")
                val once = params.optBoolean("once", false)
                // Built up front but read only by the unhandled-type branch, where it feeds
                // UnhandledParamsLogger.
                val par = ConfigParams(bridge, runtime, key, type, defaultValue, once)
                when (type) {
                    "int" -> {
                        var value: Any? = null
                        value = if (once) {
                            SellaVel.getInstance().configStore.getConfigIntOnce(key,
                                SafeNumberParser.safeToInt(
                                    0,
                                    defaultValue
                                )
                            )
                        } else {
                            SellaVel.getInstance().configStore.getConfigInt(key,
                                SafeNumberParser.safeToInt(
                                    0,
                                    defaultValue
                                )
                            )
                        }
                        return ConfigResultData(value, value)
                    }
                    "long" -> {
                        val value: Long =
                            if (once) {
                                SellaVel.getInstance().configStore.getConfigLongOnce(key,
                                    SafeNumberParser.safeToLongOrZero(
                                        defaultValue
                                    )
                                )
                            } else {
                                SellaVel.getInstance().configStore.getConfigLong(key,
                                    SafeNumberParser.safeToLongOrZero(
                                        defaultValue
                                    )
                                )
                            }
                        return ConfigResultData(value, value)
                    }
                    "string" -> {
                        val value =
                            if (once) {
                                SellaVel.getInstance().configStore.getConfigStringOnce(key,
                                    TemplateUtils.safeToStringEmpty(
                                        defaultValue
                                    )
                                )
                            } else {
                                SellaVel.getInstance().configStore.getConfigString(key,
                                    TemplateUtils.safeToStringEmpty(
                                        defaultValue
                                    )
                                )
                            }
                        return ConfigResultData(value, value)
                    }
                    "double" -> {
                        val value =
                            if (once) {
                                // Unlike the double branch of getExpValue, this path calls
                                // safeToDouble with 0.0 and still guards with ?: 0.0, so a null
                                // conversion result becomes 0.0 before it reaches the store.
                                SellaVel.getInstance().configStore.getConfigDoubleOnce(key,
                                    SafeNumberParser.safeToDouble(defaultValue, 0.0) ?: 0.0
                                )
                            } else {
                                SellaVel.getInstance().configStore.getConfigDouble(key,
                                    SafeNumberParser.safeToDouble(defaultValue, 0.0) ?: 0.0
                                )
                            }
                        return ConfigResultData(value, value)
                    }
                    "bool" -> {
                        val value =
                            if (once) {
                                SellaVel.getInstance().configStore.getConfigBoolOnce(key,
                                    TemplateUtils.safeToBoolean(
                                        defaultValue, false
                                    )
                                )
                            } else {
                                SellaVel.getInstance().configStore.getConfigBool(key,
                                    TemplateUtils.safeToBoolean(
                                        defaultValue, false
                                    )
                                )
                            }
                        return ConfigResultData(value, value)
                    }
                    "json" -> {
                        // For json the default is used only when it is a JSONObject, converted
                        // with DslKittUtils.toMap; any other default, such as a JSON array or a
                        // string, is replaced by an empty HashMap for the store lookup.
                        val defaultValueMap: Map<String, Any?> =
                            defaultValue?.takeIf { it is JSONObject }?.let {
                                DslKittUtils.toMap(it as JSONObject)
                            } ?: HashMap()
                        val value =
                            if (once)
                                SellaVel.getInstance().configStore.getConfigMapOnce(key,
                                    defaultValueMap
                                )
                            else
                                SellaVel.getInstance().configStore.getConfigMap(key,
                                    defaultValueMap
                                )
                        // Only a Map result is returned. If the store yields null or a non-map,
                        // the raw defaultValue is returned instead. Example: defaultValue is a
                        // JSON array, so the store gets an empty map; if the store answers null,
                        // the script receives the original array, not an empty object.
                        value?.takeIf { it is Map<*, *> }?.let {
                            return ConfigResultData(
                                it,
                                it
                            )
                        }
                        return ConfigResultData(defaultValue, defaultValue)
                    }
                    else -> {
                        // Unknown config types are logged under the DslMibeToModule tag through
                        // DslErrorTask, with UnhandledParamsLogger supplying the text. When
                        // DslLogger.enabled is set, the task runs via
                        // MainThreadDispatcher.runInBackground; otherwise it is invoked on the
                        // calling thread.
                        val logTask = DslLogger.DslErrorTask("DslMibeToModule", null, UnhandledParamsLogger(par))
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(logTask)
                        } else {
                            logTask.invoke()
                        }
                        // The raw defaultValue comes back unconverted, so the script gets whatever
                        // it passed in.
                        return ConfigResultData(defaultValue, defaultValue)
                    }
                }
            }
            else -> {
                // Any method other than the two above ends here with code
                // DSL_MODULE_METHOD_NOT_FOUND; the message names both the module and the method.
                throw DslModuleError(
                    DslModuleError.DSL_MODULE_METHOD_NOT_FOUND,
                    "DSL Module Failed, Method Not Found:module=ConfigModule,method=$method"
                )
            }
        }
    }
}
