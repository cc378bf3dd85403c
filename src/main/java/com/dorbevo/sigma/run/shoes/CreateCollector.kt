/*
 * Handles the single create-shoe response from the manage call. On failure it shows a mapped error
 * toast and re-enables saving. On success it sends the new shoe to the cross-platform bridge, adds
 * it to the local list cache, posts a shoes_changed signal and tells the fragment's listener.
 * Every step runs only while the fragment is still added, and nothing is published until the
 * server has returned an id.
 */
package com.dorbevo.sigma.run.shoes

import app.download7.CrossPlatformEventBridge
import app.response.BaseResponse
import app.school.dto.ShoesManageRequest
import app.school.dto.ShoesManageResponse
import app.shoes.net.ShoesItem
import app.cache2.ShoesListCache
import app.log.AppLog
import shoe.edit.ShoeErrorMessages
import com.ixrara.slytherin.core.utils.LittleBus
import com.google.gson.Gson
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import kotlinx.coroutines.flow.FlowCollector

internal class CreateCollector(
    private val fragment: ShoeEditFragment,
    private val request: ShoesManageRequest,
) : FlowCollector<BaseResponse<ShoesManageResponse>> {

    override suspend fun emit(value: BaseResponse<ShoesManageResponse>) {
        // A detached fragment gets no toast and no button change, so the response is dropped here.
        if (!fragment.isAdded) {
            return
        }
        val shoesId = value.data?.shoesId
        // A successful reply without an id counts as a failure; past this check shoesId is
        // smart-cast to non-null.
        if (!value.success || shoesId == null) {
            AppLog.logWarn("ShoeEditFragment", "create 失败: code=${value.code}, msg=${value.msg}")
            fragment.showToast(ShoeErrorMessages.getErrorMessage(value.code, value.msg))
            fragment.setSaveEnabled(true)
            return
        }
        AppLog.logDebug("ShoeEditFragment", "create 成功, shoesId=$shoesId")
        val picUrl = value.data?.picUrl
        AppLog.logDebug("ShoeEditFragment", "create responsePicUrl=$picUrl")
        // The server's picUrl wins; the event payload falls back to the request's picUrl, while
        // the cached item falls back to finalPicUrl.
        val json = Gson().toJson(request.copy(shoesId = shoesId, picUrl = picUrl ?: request.picUrl))
        CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("shoesDidCreate", json))
        // Put the new shoe into the local list cache; the unnamed trailing parameters keep their defaults
        val item = ShoesItem(
            shoesId,
            request.title,
            request.brandName,
            request.fileKey,
            picUrl ?: fragment.finalPicUrl,
            request.initDistance,
            request.retireMileage,
            1,
            System.currentTimeMillis(),
            scenario = request.scenario,
        )
        ShoesListCache.add(item)
        LittleBus.getEventBus<Boolean>("shoes_changed").post(true)
        // The id is passed as text, so a server id of 42 reaches the listener as "42".
        fragment.listener?.onSourceChanged(shoesId.toString(), fragment.getSourceType())
    }
}
