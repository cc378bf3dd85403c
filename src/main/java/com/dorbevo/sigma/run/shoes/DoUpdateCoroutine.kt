/*
 * Runs the update request the same way as doCreate, but collects into an UpdateCollector that also
 * carries the id being edited; title is used here only for logging.
 */
package com.dorbevo.sigma.run.shoes

import com.lorvodex.labsi18n.R
import app.log.AppLog
import app.school.dto.ShoesManageRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.catch

/**
 * 更新鞋——协程入口
 */
internal suspend fun doUpdate(
    fragment: ShoeEditFragment,
    shoesId: Long,
    title: String,
    request: ShoesManageRequest,
) {
    try {
        fragment.setSaveEnabled(false)
        AppLog.logDebug("ShoeEditFragment", "update 请求开始: shoesId=$shoesId, title=$title")
        val flow = fragment.tracker.api.value.manageShoe(request)
        // Errors from the API flow itself end here and re-enable saving, while failures inside
        // UpdateCollector fall through to the outer handlers.
        flow
            .catch { e ->
                AppLog.logError("ShoeEditFragment", "update 接口异常", e)
                fragment.showToast(fragment.getString(R.string.common_saveFailedRetry))
                fragment.setSaveEnabled(true)
            }
            .collect(UpdateCollector(fragment, shoesId, request))
    } catch (e: CancellationException) {
        // A cancelled save is only logged, so no toast appears and the save button stays disabled.
        AppLog.logDebug("ShoeEditFragment", "update 协程被取消")
    } catch (e: Exception) {
        AppLog.logError("ShoeEditFragment", "update 异常", e)
        fragment.showToast(fragment.getString(R.string.common_saveFailedRetry))
        fragment.setSaveEnabled(true)
    }
}
