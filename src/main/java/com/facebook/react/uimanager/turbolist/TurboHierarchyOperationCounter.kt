/*
 * Collects process-wide debug counts for list view creation, binding, reuse and preloading. Fixed
 * counters track overall events, and three maps hold one counter per view type. Each per-type
 * counter is created on first request by a get...ForViewType method and fed by onCreateView,
 * onViewDrop or onViewPreload. getPreloadRate turns the per-type maps into a text report, and
 * resetState zeroes the fixed counters and empties the maps.
 */
package com.facebook.react.uimanager.turbolist

import android.annotation.SuppressLint
import java.util.concurrent.ConcurrentHashMap

object TurboHierarchyOperationCounter {

    val onCreateViewHolderCounter = SimpleCounter()

    val onBindViewHolderCount = SimpleCounter()

    val createUICellCounter = SimpleCounter()

    val reuseUICellCount = SimpleCounter()

    val reCreateUICellCount = SimpleCounter()

    val updateAdapterCount = SimpleCounter()
    /** TurboListView 触发重新布局的次数 */
    val turboListRequestLayoutCount = SimpleCounter()

    val useCacheCount = SimpleCounter()

    val forceFixGapsCount = SimpleCounter()

    /** 预加载次数 Map<ViewType, Count> */
    private val preloadCount: MutableMap<String, SimpleCounter> = ConcurrentHashMap()
    /** View 的创建次数 Map<ViewType, Count> */
    private val createViewCount: MutableMap<String, SimpleCounter> = ConcurrentHashMap()
    /** View 被销毁的次数 Map<ViewType, Count> */
    private val dropViewCount: MutableMap<String, SimpleCounter> = ConcurrentHashMap()

    /**
     * Used only to number the debug log lines in onCreateView and onBlockCreateView.
     */
    private var mCreateViewCount = 0
    private var mBlockCreateViewCount = 0

    @JvmStatic
    fun getCreateViewCounterForViewType(viewType: String): SimpleCounter {
        return createViewCount.getOrPut(viewType) { SimpleCounter() }
    }

    @JvmStatic
    fun getDropViewCounterForViewType(viewType: String): SimpleCounter {
        return dropViewCount.getOrPut(viewType) { SimpleCounter() }
    }

    @JvmStatic
    fun getPreloadCounterForViewType(viewType: String): SimpleCounter {
        return preloadCount.getOrPut(viewType) { SimpleCounter() }
    }

    @JvmStatic
    fun resetState() {
        onCreateViewHolderCounter.count = 0
        onBindViewHolderCount.count = 0
        createUICellCounter.count = 0
        reuseUICellCount.count = 0
        reCreateUICellCount.count = 0
        updateAdapterCount.count = 0
        turboListRequestLayoutCount.count = 0
        useCacheCount.count = 0
        forceFixGapsCount.count = 0
        // Clearing drops the per-type counters, so a SimpleCounter fetched before this call no
        // longer appears in getPreloadRate; later requests create fresh ones.
        preloadCount.clear()
        createViewCount.clear()
        dropViewCount.clear()
        mCreateViewCount = 0
        mBlockCreateViewCount = 0
    }

    @JvmStatic
    fun onCreateView(viewType: String, likeHitCache: Boolean) {
        // Both logged numbers are read before anything is incremented, so the first call logs
        // currentCount:0.
        val count = mCreateViewCount++
        val useCache = useCacheCount.get()
        TurboUIOperationHook.debugLog("createView: currentCount:$count, useCache:$useCache")
        if (likeHitCache) {
            useCacheCount.inc()
        }
        getCreateViewCounterForViewType(viewType).inc()
    }

    @JvmStatic
    fun onBlockCreateView() {
        TurboUIOperationHook.debugLog("createView: blockCreateView:${mBlockCreateViewCount++}")
    }

    @JvmStatic
    fun onViewDrop(viewType: String) {
        getDropViewCounterForViewType(viewType).inc()
    }

    @JvmStatic
    fun onViewPreload(viewType: String) {
        getPreloadCounterForViewType(viewType).inc()
    }

    /**
     * 计算预加载的命中率
     */
    @JvmStatic
    @SuppressLint("DefaultLocale")
    fun getPreloadRate(): String {
        val stringBuilder = StringBuilder()
        // The key union gives every view type seen in any of the three maps its own line, even a
        // type with only drops.
        val allTypes = (preloadCount.keys + createViewCount.keys + dropViewCount.keys).toSet()

        for (viewType in allTypes) {
            val preloadValue = preloadCount[viewType]?.get() ?: 0
            val createValue = createViewCount[viewType]?.get() ?: 0
            val dropValue = dropViewCount[viewType]?.get() ?: 0
            // 避免分母为0
            val result = if (createValue > 0) {
                // Preloads divided by creations: preload=3, create=4 gives "75.00%", and 5
                // preloads over 4 creations gives "125.00%". Drops are shown but play no part in
                // the ratio.
                String.format("%.2f%%", preloadValue.toDouble() / createValue * 100)
            } else {
                "0.00%" // 如果分母为0，命中率为0%
            }
            stringBuilder.append("$viewType: $result (preload=${preloadValue}, create=${createValue}, drop=${dropValue})\n")
        }

        // 计算总体命中率
        val totalPreloadValue = preloadCount.values.sumOf { it.get() }
        // The overall rate divides summed preloads by summed creations, so each type counts in
        // proportion to its creations, not as an average of the per-type percentages.
        val totalCreateValue = createViewCount.values.sumOf { it.get() }
        val totalDropValue = dropViewCount.values.sumOf { it.get() }
        val overallResult = if (totalCreateValue > 0) {
            String.format("%.2f%%", totalPreloadValue.toDouble() / totalCreateValue * 100)
        } else {
            "0.00%" // 如果总分母为0，命中率为0%
        }
        stringBuilder.append("Overall: $overallResult (preload=${totalPreloadValue}, create=${totalCreateValue}, drop=${totalDropValue})")

        return stringBuilder.toString()
    }

    /**
     * A plain Int holder without synchronization; resetState sets count directly.
     */
    class SimpleCounter {
        var count = 0

        fun get(): Int {
            return count
        }

        /**
         * @return 自增前的值
         */
        fun inc(): Int {
            return count++
        }
    }
}
