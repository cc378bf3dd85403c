/*
 * Keeps SportInitData in one process-wide concurrent map, keyed by note id, with a ten-minute
 * lifetime for each entry. cacheSportData stamps each entry with the current time, returns its
 * key, then sweeps out every stale entry. getCachedSportData looks up a key and drops the entry
 * when it reads one past the limit. The limit is written separately in both paths, so change both
 * together. Callers must keep the returned key to read the data back.
 */
package app.cache2

import app.log.AppLog
import app.util.CommonUtils
import com.dorbevo.sigma.trail.model.SportInitData
import java.util.concurrent.ConcurrentHashMap

/**
 * 运动数据缓存管理器
 * 
 * 功能：
 * 1. 缓存运动初始化数据
 * 2. 支持通过key获取缓存的数据
 * 3. 使用ConcurrentHashMap确保线程安全
 */
object SportDataCacheManager {
    
    /**
     * 缓存数据项
     */
    data class CacheItem(
        val data: SportInitData,
        val timestamp: Long = System.currentTimeMillis()
    )

    /**
     * 缓存存储，使用ConcurrentHashMap确保线程安全
     */
    @JvmField
    val cache = ConcurrentHashMap<String, CacheItem>()

    /**
     * 获取缓存的运动初始化数据
     *
     * @param key 缓存的key
     * @return 缓存的数据，如果不存在或已过期则返回null
     */
    fun getCachedSportData(key: String): SportInitData? {
        val cacheItem = cache[key]
        if (cacheItem == null) {
            AppLog.logWarn("SportDataCacheManager", "缓存数据不存在: key=$key")
            return null
        }
        
        // 检查缓存是否过期（10分钟）
        val currentTime = System.currentTimeMillis()
        /**
         * Age is in milliseconds. An entry stored nine minutes ago has age 540000, under 600000,
         * so it is returned.
         */
        val cacheAge = currentTime - cacheItem.timestamp
        val expireTime = 10 * 60 * 1000L // 10分钟
        
        /**
         * The test is strictly greater, so an entry exactly 600000 ms old is still returned.
         */
        if (cacheAge > expireTime) {
            AppLog.logWarn("SportDataCacheManager", "缓存数据已过期: key=$key")
            // Because the entry is removed on read, a later lookup of this key logs the
            // not-present warning instead.
            cache.remove(key)
            return null
        }

        AppLog.logDebug("SportDataCacheManager", "获取缓存数据: key=$key, noteId=${cacheItem.data.noteId}")
        return cacheItem.data
    }

    /**
     * 缓存运动初始化数据
     *
     * @param sportData 要缓存的运动数据
     * @return 缓存的key
     */
    fun cacheSportData(sportData: SportInitData): String {
        // Equal noteIds give equal keys, so caching noteId 42 twice overwrites "sport_data_42" and
        // resets its timestamp.
        val key = "sport_data_${sportData.noteId}"
        val cacheItem = CacheItem(sportData)

        cache[key] = cacheItem
        val noteId = sportData.noteId
        val trackPointsCount = sportData.trackPoints.size
        AppLog.logDebug("SportDataCacheManager", "缓存运动数据: key=$key, noteId=$noteId, trackPoints=$trackPointsCount")

        // 清理过期缓存
        cleanExpiredCache()

        return key
    }

    /**
     * 清理过期的缓存数据
     */
    private fun cleanExpiredCache() {
        val expireTime = 10 * 60 * 1000L // 10分钟

        var cleanedCount = 0
        // The ConcurrentHashMap iterator tolerates writes from other threads during the sweep
        // without throwing.
        val iterator = cache.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val cacheItem = entry.value

            if (System.currentTimeMillis() - cacheItem.timestamp > expireTime) {
                iterator.remove()
                cleanedCount++
            }
        }

        if (cleanedCount > 0) {
            CommonUtils.logMessage("清理过期缓存，共清理 ", cleanedCount, " 项", "SportDataCacheManager")
        }
    }
}
