/*
 * Routes the SigTipsEvent values from Caches.cache to a TipsEventHandler for the activity; run
 * suspends while it collects.
 */
package app.home

import app.config11.Caches
import com.dorbevo.sigma.home.HomeActivity

/**
 * HomeActivity initObserver 中收集提示事件流
 */
class TipsEventCollector(private val activity: HomeActivity) {
    suspend fun run() {
        Caches.cache.collect(TipsEventHandler(activity))
    }
}
