/*
 * Fetches the current location through LocationCache and, when one exists, sends it to the chat
 * API's updateLocation call, logging each outcome under the activity's log tag. Every failure is
 * logged rather than rethrown, so callers only see the suspend function return.
 */
package app.home

import app.chat.ChatApiHolder
import app.chat.UpdateLocationRequest
import com.dorbevo.sigma.home.HomeActivity
import kotlinx.coroutines.flow.catch
import app.log.AppLog
import app.evnorex.LocationCache
import app.location4.Location2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 服务端定位更新逻辑
 * 从 HomeActivity.updateServerLocationCache() 中提取
 *
 * 职责：获取当前定位信息并上报到服务端缓存
 */
class ServerLocationUpdater(private val activity: HomeActivity) {

    /**
     * 更新服务端位置缓存
     */
    suspend fun updateServerLocationCache() {
        try {
            // The callback-based fetch is bridged by handing it the raw continuation. Its result
            // is either returned directly or delivered later through resume.
            val fetchLocation = suspendCoroutineUninterceptedOrReturn<Location2?> { LocationCache.fetchLocation(it) }

            if (fetchLocation == null) {
                AppLog.logInfo(
                    this.activity.logTag,
                    "updateServerLocationCache skip: location null",
                )
                return
            }

            val locationRequest = UpdateLocationRequest(fetchLocation)
            val response = ChatApiHolder.chatApi().updateLocation(locationRequest)

            // catch logs errors raised by the request flow and then ends the flow, so those errors
            // never reach the outer try. collect logs success once for each emitted response.
            response.catch { error ->
                AppLog.logError(
                    activity.logTag,
                    "updateServerLocationCache error: ${error.message}",
                )
            }.collect {
                AppLog.logInfo(
                    this.activity.logTag,
                    "updateServerLocationCache success",
                )
            }
        } catch (exception: Exception) {
            AppLog.logError(
                this.activity.logTag,
                "updateServerLocationCache exception: ${exception.message}",
            )
        }
    }
}
