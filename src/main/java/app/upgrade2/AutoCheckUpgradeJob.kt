/*
 * Fetches app upgrade info as a flow and hands successful results to ApkUpgradeManager, which
 * replaces its cache and invokes any waiting callbacks. Failures raised by the request flow are
 * swallowed, which leaves the cache and the callbacks unchanged.
 */
package app.upgrade2

import app.network.toFlow
import app.response.BaseResponse
import app.upgrade.AppUpgradeHolder
import app.upgrade3.AppUpgradeDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class AutoCheckUpgradeJob {

    suspend fun autoCheckAppUpgrade() {
        (ApkUpgradeManager.`baseDir$delegate`.value as AppUpgradeHolder).upgradeApi
            .checkAppUpgrade()
            .toFlow()
            .catch {
                // errors are ignored
            }
            .collect(UpgradeResultCollector)
    }

    object UpgradeResultCollector : FlowCollector<BaseResponse<AppUpgradeDto>> {

        override suspend fun emit(value: BaseResponse<AppUpgradeDto>) {
            // A failed response is dropped; a successful one with no data sets the cache to null
            // and keeps the callbacks waiting.
            if (value.success) {
                val upData = value.data?.toUpgradeInfo()
                ApkUpgradeManager.cachedConfig = upData
                upData?.let {
                    ApkUpgradeManager.pendingCallbacks.forEach { callback -> callback(it) }
                    // Clearing after the loop means each queued callback runs once with this
                    // result.
                    ApkUpgradeManager.pendingCallbacks.clear()
                }
            }
        }
    }
}
