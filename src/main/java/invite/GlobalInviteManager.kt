/*
 * Caches the school response and invite URL that decide whether the clipboard invite popup may be
 * shown. fetchUserSchoolInfo loads the school info, stores it here and in GlobalMatchInfo, then
 * calls showClipboardInvite. showClipboardInvite commits the popup only when isInviteReady passes.
 * Empty, failed or thrown results cancel the same "clipboard_invite_popup" entry instead.
 */
package invite

import kotlinx.coroutines.flow.flowOn
import android.content.Context
import app.dispatch4.PopupScheduler
import app.download5.SwitchCallback
import app.log.AppLog
import app.school.TaskViewModel
import app.school.UserSchoolResponse
import app.coroutines.MainDispatchers
import com.dorbevo.sigma.run.service.RunGameApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.CancellationException

object GlobalInviteManager {
    val apiHolder = TaskViewModel()
    var userSchoolResponse: UserSchoolResponse? = null
    var inviteRNUrl: String? = null
    var homeActivityIsPause: Boolean = false

    /**
     * True only when the URL is non-blank and isNewUser, entryStatus and hasJoinSchool are all
     * non-null; homeActivityIsPause is only logged.
     */
    fun isInviteReady(): Boolean {
        return !inviteRNUrl.isNullOrBlank() &&
                userSchoolResponse != null &&
                userSchoolResponse?.isNewUser != null &&
                userSchoolResponse?.entryStatus != null &&
                userSchoolResponse?.hasJoinSchool != null
    }

    fun showClipboardInvite(retainedValue: Context) {
        if (isInviteReady()) {
            // The scheduler passes in a permission, and the block invokes a SwitchCallback built
            // from the retained context with it.
            PopupScheduler.commit(
                identifier = "clipboard_invite_popup",
                block = { permission -> SwitchCallback(retainedValue, 24)(permission) }
            )
        } else {
            AppLog.logDebug(
                "GlobalInviteManager",
                "判断是否调用RN邀请路由: 当前不满足启动RN页面条件：homeActivityIsPause：$homeActivityIsPause  userSchoolResponse: $userSchoolResponse  inviteRNUrl: $inviteRNUrl"
            )
            // Cancels under the commit's identifier, so an earlier queued popup is withdrawn.
            PopupScheduler.cancel("clipboard_invite_popup")
        }
    }

    suspend fun fetchUserSchoolInfo(retainedValue: Context) {
        try {
            val viewModel = apiHolder.lazyValue.value
            // A failed cast lands in the outer Exception handler.
            val originalFlow = (viewModel as RunGameApi).getUserSchoolInfo()
            val onStartFlow = originalFlow.onStart {
                AppLog.logDebug(
                    "GlobalInviteManager",
                    "判断是否调用RN邀请路由: 发起请求学校信息"
                )
            }
            // flowOn moves only the request and onStart to the background dispatcher; onEach, and
            // so showClipboardInvite, runs in the caller's context.
            val dispatchedFlow = onStartFlow.flowOn(
                MainDispatchers.background,
            )
            val handledFlow = dispatchedFlow.onEach { response ->
                if (response != null) {
                    AppLog.logDebug(
                        "GlobalInviteManager",
                        "判断是否调用RN邀请路由: 学校信息获取成功"
                    )
                    // The local copy must be set before showClipboardInvite, whose readiness check
                    // reads it.
                    userSchoolResponse = response.data
                    GlobalMatchInfo.setUserSchoolResponse(response.data)
                    showClipboardInvite(retainedValue)
                } else {
                    AppLog.logDebug(
                        "GlobalInviteManager",
                        "判断是否调用RN邀请路由: 学校信息返回空结果"
                    )
                    PopupScheduler.cancel("clipboard_invite_popup")
                }
            }
            // catch handles errors from the request and from onEach; the empty collect() just
            // drives the flow.
            handledFlow.catch { e ->
                AppLog.logError(
                    "GlobalInviteManager",
                    "判断是否调用RN邀请路由: 学校信息获取失败",
                    e
                )
                PopupScheduler.cancel("clipboard_invite_popup")
            }.collect()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.logError(
                "GlobalInviteManager",
                "判断是否调用RN邀请路由: 学校信息获取异常",
                e
            )
            PopupScheduler.cancel("clipboard_invite_popup")
        }
    }
}
