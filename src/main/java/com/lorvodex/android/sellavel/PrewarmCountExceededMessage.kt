package com.lorvodex.android.sellavel

import java.util.HashMap
import java.util.LinkedList

/**
 * Dsl预热个数超限，无需预热。
 *
 * @param message 追加在消息末尾的内容。
 * @param cache 预热缓存列表。
 * @param maxCacheCount 最大缓存个数。
 */
class PrewarmCountExceededMessage(
    private val message: String,
    private val cache: LinkedList<HashMap<String, DslPreLoadManager.CachedView>>,
    private val maxCacheCount: Int
) : () -> String {
    /**
     * The cache size is read at invoke time, so it shows the list as it is when logged, not when
     * this object was created.
     */
    override fun invoke(): String {
        return "Dsl预热个数超限，无需预热｜$message|当前size=${cache.size}|maxCacheCount=$maxCacheCount"
    }
}
