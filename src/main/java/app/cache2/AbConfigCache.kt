/*
 * Answers A/B experiment flag lookups from a config stored as JSON in a per-user key-value store,
 * and keeps one parsed copy in memory tagged with the user id it was loaded for. A lookup reuses
 * the memory copy while the current user id matches it. Otherwise it reads and parses the store
 * once and caches the result, or an empty placeholder if the store is empty or unreadable.
 */
package app.cache2

import app.account3.AccountManager
import app.log.AppLog
import app.shoes.net.AbConfigResponse
import app.storage.KeyValueStore
import com.google.gson.Gson

/**
 * AB配置 缓存管理
 */
object AbConfigCache {
    val gson = Gson()

    @Volatile
    private var cachedConfig: AbConfigResponse? = null

    @Volatile
    private var cachedUserId: String? = null

    // KV 无数据时放入内存缓存的占位配置，避免重复读取 KV
    private val defaultConfig: AbConfigResponse = AbConfigResponse(abFlagValueList = emptyList())

    /**
     * Builds a new store handle on every access, named after the current user id; an empty id
     * falls back to the shared name without a suffix.
     */
    val kvStore: KeyValueStore
        get() {
        val userId = AccountManager.getUserId2()
        val name = if (userId.isEmpty()) "ab_config_cache" else "ab_config_cache_$userId"
        return KeyValueStore.create(name)
    }

    fun getExperimentValue(flagCode: String): String? {
        val userId = AccountManager.getUserId2()
        // The cached config is reused only when it was loaded for the same user id, so switching
        // accounts forces one fresh read from that user's store.
        val config = cachedConfig?.takeIf { cachedUserId == userId } ?: run {
            val json = kvStore.getString("ab_config_json", "")
            val loaded = if (json.isNullOrEmpty()) null else try {
                gson.fromJson(json, AbConfigResponse::class.java)
            } catch (e: Exception) {
                AppLog.logError("AbConfigCache", "解析 KV 中的 AB 实验配置失败", e)
                null
            }
            // Empty or unreadable KV caches an empty placeholder, so KV is read only once per user.
            cachedConfig = loaded ?: defaultConfig
            cachedUserId = userId
            AppLog.logDebug("AbConfigCache", "AB 实验配置内存缓存初始化: ${loaded?.let { "从 KV 加载成功" } ?: "KV 无数据，使用默认值"}")
            // On the loading call the result is the parsed config, or null so the lookup returns
            // null; later calls hit the cached placeholder, whose empty list also yields null.
            loaded
        } ?: return null

        // Returns the value of the first entry whose flagCode matches, or null if the list is null
        // or has no match.
        return config.abFlagValueList?.find { it.flagCode == flagCode }?.flagValue
    }

    /**
     * True only for the exact string "1"; a missing flag, a missing config or any other value
     * gives false.
     */
    @JvmStatic fun isCallaRenI18nEnabled(): Boolean = getExperimentValue("map_diary_i18n") == "1"
}
