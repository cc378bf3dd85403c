/*
 * Resolves a typed config value from the justOnceKeys cache first and the persisted string second,
 * parsing JSON with config.gson into the requested type. Each store lookup writes a string back to
 * that cache, so the next call for the key returns from it. A missing or unparseable stored value
 * returns defaultValue and caches its JSON, or a null sentinel when the default is null.
 * ALWAYS_RETURN_DEFAULT_VALUE mode returns the default at once.
 */
package app.config5

import android.os.Trace
import app.diag.CrashState
import app.diag.LogConfig
import app.flags.FallbackMode
import app.flags.JsMethod
import app.salvage.SalvageHelper
import com.lorvodex.v8runtime.utils.MiscUtils
import java.lang.reflect.Type

/**
 * 配置值加载器
 *
 * 功能：
 * - 首先检查内存缓存
 * - 如果没有，从持久化存储读取
 * - 解析 JSON 字符串为目标类型
 * - 支持 ALWAYS_RETURN_DEFAULT_VALUE 快速返回
 * - 记录跟踪标记（trace）
 *
 * @property config 配置中心实例
 * @property defaultValue 默认值（当配置不存在时返回）
 * @property key 配置 key
 * @property type 目标类型
 */
internal class ConfigValueLoader(
    val config: ConfigCenterImpl,
    private val defaultValue: Any?,
    val key: String,
    val type: Type
) : Function0<Any?> {

    override fun invoke(): Any? {
        // 快速返回模式：直接返回默认值
        if (LogConfig.level == FallbackMode.ALWAYS_RETURN_DEFAULT_VALUE) {
            config.javaClass
            Trace.beginSection("config_record_$key")
            Trace.endSection()

            val lastMessage = CrashState.lastMessage
            val method = JsMethod.GET_VALUE
            return defaultValue
        }

        // 1. 检查内存缓存（justOnceKeys）
        val runtimeCache = config.justOnceKeys
        val cachedJson = runtimeCache[key]
        var cachedValue: Any?

        if (cachedJson != null) {
            // 缓存中存在
            if (cachedJson == "##-config-null-value-tag-##") {
                cachedValue = null
            } else {
                // 转换类型
                cachedValue = SalvageHelper.parseJson(config.gson, cachedJson, type)
                // A cached string that parses to null falls back to this call's default.
                if (cachedValue == null) {
                    cachedValue = defaultValue
                }
            }

            val lastMessage = CrashState.lastMessage
            val method = JsMethod.GET_VALUE
            val storedJson = runtimeCache[key]
            val mode = LogConfig.level
            return cachedValue
        }

        // 2. 从持久化存储读取
        val value = config.getStoredString(key)

        if (value == null) {
            // 配置不存在
            if (defaultValue != null) {
                try {
                    // Caching the default's JSON (a default of 5 stores "5") means later calls for
                    // the key skip the store.
                    runtimeCache[key] = config.gson.toJson(defaultValue)
                } catch (e: Exception) {
                    // Gson 序列化失败，记录错误
                    MiscUtils.logConfigError(
                        "Gson call toJson error: ${e.message}",
                        e
                    )
                    // Even after a serialization failure the key gets an entry, so the store is
                    // not read again for it.
                    runtimeCache[key] = ""
                }
            } else {
                runtimeCache[key] = "##-config-null-value-tag-##"
            }

            cachedValue = defaultValue
        } else {
            // 存储中存在配置
            cachedValue = SalvageHelper.parseJson(config.gson, value, type)

            if (cachedValue != null) {
                // 解析成功，缓存原始 JSON 字符串
                runtimeCache[key] = value
            } else {
                // 解析失败，尝试序列化默认值
                if (defaultValue != null) {
                    try {
                        runtimeCache[key] = config.gson.toJson(defaultValue)
                    } catch (e: Exception) {
                        MiscUtils.logConfigError(
                            "Gson call toJson error: ${e.message}",
                            e
                        )
                        runtimeCache[key] = ""
                    }
                } else {
                    runtimeCache[key] = "##-config-null-value-tag-##"
                }

                cachedValue = defaultValue
            }
        }

        val lastMessage = CrashState.lastMessage
        val method = JsMethod.GET_VALUE
        val storedJson = runtimeCache[key]
        val mode = LogConfig.level

        return cachedValue
    }
}
