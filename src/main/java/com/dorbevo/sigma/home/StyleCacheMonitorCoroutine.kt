/*
 * Adapts inspectStable into a no-argument suspend call, which fits the monitor's inspector
 * parameter. It scans the given directory with three attempts 100 ms apart and waits with a
 * coroutine delay.
 */
package com.dorbevo.sigma.home

import app.home.ReadPrefixFunction
import kotlinx.coroutines.delay
import java.io.File

/**
 * 高德地图当前界面的样式缓存检测协程设置
 * */
class StyleCacheMonitorCoroutine(private val file: File) {
    suspend operator fun invoke(): AmapStyleCacheInspector.InspectionResult {
        return AmapStyleCacheInspector.inspectStable(
            cacheRoot = file,
            styleName = "YOUR_AMAP_STYLE_ID",
            maxAttempts = 3,
            retryIntervalMs = 100,
            delay = { ms -> delay(ms) },
            read = ReadPrefixFunction(AmapStyleCacheInspector)
        )
    }

}
