/*
 * Passes every Boolean emitted by a flow to HomeActivity.showSigNotify, along with the activity it
 * was built with.
 */
package app.home

import com.dorbevo.sigma.home.HomeActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收到布尔状态后调用 showSigNotify
 */
class BadgeStateCollector(private val activity: HomeActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        HomeActivity.showSigNotify(activity, value)
    }
}
