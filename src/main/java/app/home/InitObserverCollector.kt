/*
 * Feeds sigViewModel.loadingFlow into a BadgeStateCollector, so each emitted value drives
 * showSigNotify; run suspends while it collects.
 */
package app.home

import com.dorbevo.sigma.home.HomeActivity

/**
 * HomeActivity initObserver 中收集 SigViewModel 的状态流
 */
class InitObserverCollector(private val activity: HomeActivity) {
    suspend fun run() {
        activity.sigViewModel.loadingFlow.collect(BadgeStateCollector(activity))
    }
}
