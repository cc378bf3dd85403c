/*
 * Handles the refreshing flag that a push sets. During first init the flag is just cleared.
 * Otherwise an append-mode sequenced load runs, and the block passed to it clears the flag.
 */
package app.chat.support

import app.log.AppLog
import com.dorbevo.sigma.chat.page.ChatFragment

internal suspend fun pendingLightPushCoroutine(fragment: ChatFragment) {
    fragment.viewModel.isRefreshingFlow.collect {
        if (it) { // 如果flag =  true,则表示收到了推送
            if (fragment.viewModel.isFirstInit) {
                AppLog.logDebug(fragment.logTag(), "pendingLightPush: 初始化阶段，忽略")
                // Clearing the flag here stops it from staying true while the push is ignored.
                fragment.viewModel.isRefreshing.value = false // 重置
            } else {
                AppLog.logDebug(fragment.logTag(), "pendingLightPush: 收到灯泡 push，刷新数据")
                fragment.viewModel.launchSequenced(appendMode = true) {
                    fragment.viewModel.isRefreshing.value = false
                }
            }
        }
    }
}
