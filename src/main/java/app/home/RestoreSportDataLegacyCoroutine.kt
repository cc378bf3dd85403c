/*
 * Restores a run from the latest locally stored recoverable session, using the account's
 * runningType to decide the outcome. A failed query or an absent session falls back to
 * restoreSportData. Otherwise an invalid type-1 session is cleaned up in the background, while
 * valid sessions lead either to restorePublishDraft or to the remote restore, with the matching
 * popup cancelled.
 */
package app.home

import com.ixrara.slytherin.data.account.UserInfo
import com.dorbevo.sigma.home.HomeActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.log.AppLog
import app.dispatch4.PopupScheduler
import app.scope.ApplicationScope
import app.torvevio.TorveVioRepository
import app.home.cleanLocalDirtySession

internal suspend fun HomeActivity.restoreSportDataLegacyCoroutine(
    userInfo: UserInfo?,
    ) {
    // A null userInfo gives an empty user id and runningType 1.
    val userId = userInfo?.openUserId ?: ""
    val runningType = userInfo?.runningType ?: 1
    TorveVioRepository.getInstance().queryLatestRecoverableSession(
        userId
    ).catch {
        AppLog.logError(
            "HomeActivity", "【跑步恢复】本地查询失败，降级到远端恢复"
        )
        restoreSportData(userInfo)
    }.collect { sessionDto ->
        if (sessionDto == null) {
            restoreSportData(userInfo)
            return@collect
        }

        AppLog.logError(
            "HomeActivity",
            "【跑步恢复】联合校验 本地isEnded=${sessionDto.isEnded}, 远端runningType=${runningType}"
        )

        // For example, type 1 with an active session at distance 3 is cleaned, and distance 5
        // passes. The cleanup runs in ApplicationScope, so it is not cancelled with the activity.
        if (runningType == 1 && (!sessionDto.isActive || sessionDto.distance < 5)) {
            AppLog.logError(
                "HomeActivity",
                "【跑步恢复】本地恢复记录无效，清理脏数据 " +
                        "sessionId=${sessionDto.sessionId}, runningType=$runningType, " +
                        "active=${sessionDto.isActive}, distance=${sessionDto.distance}"
            )
            ApplicationScope.instance.launch {
                cleanLocalDirtySession(sessionDto.sessionId)
            }
            PopupScheduler.cancel("running_recover_popup")
            PopupScheduler.cancel("running_note_recover_popup")
            return@collect
        }

        when {
            // 本地已激活
            runningType == 1 && sessionDto.isActive -> {
                // For runningType 1 this branch always matches, because inactive sessions have
                // already returned above.
                AppLog.logError(
                    "HomeActivity",
                    "【跑步恢复】远端无跑步信息但本地已激活，恢复到笔记发布页"
                )
                PopupScheduler.cancel("running_recover_popup")
                restorePublishDraft(sessionDto)
            }
            // 本地已结束
            sessionDto.isEnded -> {
                AppLog.logError("HomeActivity", "【跑步恢复】本地已结束，恢复到笔记发布页")
                PopupScheduler.cancel("running_recover_popup")
                restorePublishDraft(sessionDto)
            }
            // 本地未结束+远端未结算 → 走远端恢复
            runningType == 2 -> {
                // Reached only for type 2 with an unended session; the run-recover popup stays
                // scheduled.
                AppLog.logError(
                    "HomeActivity",
                    "【跑步恢复】本地未结束+远端未结算，走远端恢复跑步"
                )
                PopupScheduler.cancel("running_note_recover_popup")
                restoreSportData(userInfo)
            }
            // 本地未结束+远端已结算
            runningType == 3 -> {
                // A runningType other than 1, 2 or 3 with an unended session matches no branch,
                // and both popups are left untouched.
                AppLog.logError("HomeActivity", "【跑步恢复】本地未结束+远端已结算，恢复到笔记发布页")
                PopupScheduler.cancel("running_recover_popup")
                restorePublishDraft(sessionDto)
            }
        }
    }
}
