/*
 * Handles the update-shoe response. A failure shows a mapped error toast and re-enables saving. A
 * success sends the edited shoe as a shoesDidUpdate event, posts shoes_changed and notifies the
 * fragment's listener. Unlike creation, it leaves the local list cache alone and accepts a reply
 * with no data, using the edited id instead.
 */
package com.dorbevo.sigma.run.shoes

import app.download7.CrossPlatformEventBridge
import app.response.BaseResponse
import app.school.dto.ShoesManageRequest
import app.school.dto.ShoesManageResponse
import shoe.edit.ShoeErrorMessages
import com.ixrara.slytherin.core.utils.LittleBus
import com.google.gson.Gson
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import app.log.AppLog
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateCollector(
    private val fragment: ShoeEditFragment,
    private val shoesId: Long,
    private val request: ShoesManageRequest,
) : FlowCollector<BaseResponse<ShoesManageResponse>> {

    override suspend fun emit(value: BaseResponse<ShoesManageResponse>) {
        if (!fragment.isAdded) {
            return
        }
        // Only the success flag decides failure here, since a missing id can be replaced by the
        // one passed to the constructor.
        if (!value.success) {
            AppLog.logWarn("ShoeEditFragment", "update 失败: code=${value.code}, msg=${value.msg}")
            fragment.showToast(ShoeErrorMessages.getErrorMessage(value.code, value.msg))
            fragment.setSaveEnabled(true)
            return
        }
        // Prefer the id returned by the server, fall back to the one being edited
        val id: Long = value.data?.shoesId ?: shoesId
        AppLog.logDebug("ShoeEditFragment", "update 成功, shoesId=$id")
        val picUrl = value.data?.picUrl
        AppLog.logDebug("ShoeEditFragment", "update responsePicUrl=$picUrl")
        // If the reply has no picUrl, the payload keeps the picUrl from the request.
        val json = Gson().toJson(request.copy(shoesId = id, picUrl = picUrl ?: request.picUrl))
        CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("shoesDidUpdate", json))
        LittleBus.getEventBus<Boolean>("shoes_changed").post(true)
        // The listener gets the saved id and the page source.
        fragment.listener?.onSourceChanged(id.toString(), fragment.getSourceType())
    }
}
