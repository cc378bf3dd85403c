package app.upgrade2

import app.network.toFlow
import app.response.BaseResponse
import app.upgrade3.AppUpgradeDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class AutoCheckUpgradeJob {

    suspend fun autoCheckAppUpgrade() {
        AppUpgradeManager.baseDir.value.upgradeApi
            .checkAppUpgrade()
            .toFlow()
            .catch {
                // errors are ignored
            }
            .collect(UpgradeResultCollector)
    }

    object UpgradeResultCollector : FlowCollector<BaseResponse<AppUpgradeDto>> {

        override suspend fun emit(value: BaseResponse<AppUpgradeDto>) {
            if (value.success) {
                val upData = value.data?.toUpgradeInfo()
                AppUpgradeManager.cachedConfig = upData
                upData?.let {
                    AppUpgradeManager.pendingCallbacks.forEach { callback -> callback(it) }
                    AppUpgradeManager.pendingCallbacks.clear()
                }
            }
        }
    }
}
