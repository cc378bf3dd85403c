/*
 * Runs the create request: it disables saving, then collects the manage-shoe flow into a
 * CreateCollector. If the request fails, it shows a retry toast and turns the save button back on.
 */
package com.dorbevo.sigma.run.shoes

import com.lorvodex.labsi18n.R
import app.log.AppLog
import app.school.dto.ShoesManageRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.catch

/**
 * 创建鞋——协程入口
 */
internal suspend fun doCreate(
    fragment: ShoeEditFragment,
    title: String,
    brand: String,
    retireM: Long,
    request: ShoesManageRequest,
) {
    try {
        fragment.setSaveEnabled(false)
        AppLog.logDebug("ShoeEditFragment", "create 请求开始: title=$title, brand=$brand, retireM=$retireM")
        val flow = fragment.tracker.api.value.manageShoe(request)
        // catch only sees errors from the upstream flow; anything thrown inside
        // CreateCollector.emit goes to the outer Exception handler instead.
        flow
            .catch { e ->
                AppLog.logError("ShoeEditFragment", "create 接口异常", e)
                fragment.showToast(fragment.getString(R.string.common_saveFailedRetry))
                fragment.setSaveEnabled(true)
            }
            .collect(CreateCollector(fragment, request))
    } catch (e: CancellationException) {
        // Cancellation must be caught before Exception because it is itself an Exception; it is
        // only logged, so no toast shows and saving stays disabled.
        AppLog.logDebug("ShoeEditFragment", "create 协程被取消")
    } catch (e: Exception) {
        AppLog.logError("ShoeEditFragment", "create 异常", e)
        fragment.showToast(fragment.getString(R.string.common_saveFailedRetry))
        fragment.setSaveEnabled(true)
    }
}
