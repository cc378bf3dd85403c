/*
 * Reads a device level cached per version in the "com.capa.devicekit" key-value store, and judges
 * whether it is fresh using a validity period in days taken from remote config. getDeviceLevel
 * wraps getLevel, which calls isCacheValid and reads the stored level. A stale or missing level
 * triggers fetchDeviceScore, yet any positive stored level is still returned. isCacheValid takes
 * the days from the volatile memory field or parses them from config JSON, then
 * validateCacheWithDays compares whole days since the stored fetch stamp.
 */
package app.devicelevel

import app.config5.ConfigHolder
import app.log.AppLog
import app.storage.KeyValueStore
import app.typetoken.BooleanTypeToken
import app.typetoken.StringTypeToken
import com.google.gson.Gson
import config.validity.ValidityDurationList
import java.util.concurrent.atomic.AtomicBoolean

object DeviceLevelProvider {
    /**
     * The version is appended to this prefix, so version 1 reads the key "StaticDevice_LEVEL_1".
     */
    private const val DEVICE_LEVEL_KEY = "StaticDevice_LEVEL_"
    /**
     * Returned when no level is stored; getLevel treats any value <= 0 as absent.
     */
    private const val DEFAULT_DEVICE_LEVEL = -1

    private val isFetching = AtomicBoolean(false)
    private val shouldUpdate = AtomicBoolean(false)

    /** The device-level version read and cached here. */
    const val version = 1

    /** Validity days from config, kept in memory once read when the cache switch is on. */
    @Volatile
    private var cachedValidityDays: Int? = null

    /**
     * Returns a positive level or null; if getLevel throws, the error is logged and 1 is returned.
     */
    @JvmStatic
    fun getDeviceLevel(): Int? {
        return try {
            getLevel(version)
        } catch (e: Exception) {
            AppLog.logError("StaticDevice", "Failed to get device level", e)
            // 出现异常时返回默认值
            1
        }
    }

    private fun getLevel(version: Int): Int? {
        val isValidate = isCacheValid(version)
        val level =
            KeyValueStore.getInstance("com.capa.devicekit", null)
                .getInt("$DEVICE_LEVEL_KEY$version", DEFAULT_DEVICE_LEVEL)
        // A stale cache still returns its stored level below; this only requests a refresh.
        if (!isValidate || level <= 0) {
            AppLog.logInfo("StaticDevice", "getDeviceLevel isValidate failed, fetchDeviceScore")
            fetchDeviceScore()
        }
        if (level > 0) {
            AppLog.logInfo("StaticDevice", "level : $level")
            return level
        }
        return null
    }

    private fun fetchDeviceScore() {
        AppLog.logInfo("StaticDevice", "fetchDeviceScore")
        AppLog.logInfo("StaticDevice", "未初始化")
    }

    /**
     * True when no period applies (-1), or when the last fetch falls within the period.
     */
    @JvmStatic
    fun isCacheValid(version: Int): Boolean {
        val cachedDays = cachedValidityDays
        //如果 内存 有缓存的值，无需反复查询云控配置。
        val validityDays: Int = if (cachedDays != null) {
            cachedDays
        } else {
            //获取配置
            val config = ConfigHolder.instance.getValue(
                "",
                "android_devicekit_validity_duration",
                StringTypeToken().type
            ) as String?

            //无有效配置 设置不需要查询。
            if (config == "") {
                -1
            } else {
                try {
                    val gson = Gson()
                    val entityToken: ValidityDurationList = gson.fromJson(config, ValidityDurationList::class.java)
                    val items = entityToken.items
                    // Takes the first entry whose version matches; with no match the duration is
                    // null, becomes -1 and the cache counts as valid.
                    val validDuration = items.find { it.version == version }
                    //如果开启了这个开关，把有效期缓存到内存中
                    if (ConfigHolder.instance.getValue(
                            false,
                            "andr_devicekit_cache_opt",
                            BooleanTypeToken().type
                        ) as Boolean) {
                        val duration = validDuration?.duration
                        // A null duration is stored too, so the next call finds nothing cached and
                        // reads config again.
                        cachedValidityDays = duration
                        duration ?: -1
                    } else {
                        validDuration?.duration ?: -1
                    }
                } catch (e: Exception) {
                    AppLog.logError("ConfigCenter", "Failed to parse validity duration config", e)
                    -1
                }
            }
        }
        if (validityDays == -1) {
            return true
        }
        return validateCacheWithDays(validityDays, version)
    }

    private fun validateCacheWithDays(validityDays: Int, version: Int): Boolean {
        val lastFetchTime = KeyValueStore.getInstance("com.capa.devicekit", null)
            .getLong("${version}_last_fetch_stamp", 0L)
        val currentTime = System.currentTimeMillis()
        AppLog.logInfo("StaticDevice" ,"距离上一次获取已经过了： ${currentTime -lastFetchTime}ms")
        // Integer division truncates, so 2.9 days elapsed counts as 2 and still passes when
        // validityDays is 2; a missing stamp defaults to 0, which gives days since the epoch.
        val daysSinceLastFetch = (currentTime - lastFetchTime) / (1000L * 60 * 60 * 24)
        return daysSinceLastFetch <= validityDays
    }
}
