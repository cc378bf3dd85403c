/*
 * Listens to ClipAvatarTracker.eventFlow and logs every event. For each clip_avatar_ok event with
 * a non-empty clipPath, it wraps that path in a new Item and dispatches it to the fragment's
 * viewModel as a MultiActionCallback. An exception ends collection, and it is logged as an error
 * before invoke returns.
 */
package com.dorbevo.sigma.run.fragment

import analytics.events.ClipAvatarTracker
import com.dorbevo.sigma.album.api.data.Item
import kotlinx.coroutines.CoroutineScope
import app.log.AppLog
import app.chat.support.MultiActionCallback

class ConstantStringSupplier(val fragment: RunningNotePublishFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        coroutineScope: CoroutineScope
    ) {
        AppLog.logDebug(
            fragment.logTag,
            "registerClipEventBusObserver - lifecycleScope.launch 执行"
        )
        try {
            ClipAvatarTracker.eventFlow.collect { event: ClipAvatarTracker.ClipEvent ->
                AppLog.logDebug(
                    fragment.logTag,
                    "registerClipEventBusObserver - 收到事件: eventKey=" + event.eventKey + ", clipPath=" + event.clipPath
                )
                // Events with other keys or an empty path are only logged and otherwise ignored.
                if ("clip_avatar_ok" == event.eventKey && !event.clipPath.isEmpty()) {
                    AppLog.logDebug(
                        fragment.logTag,
                        "收到 ClipEventBus 事件，clipPath: " + event.clipPath
                    )
                    var item = Item()
                    item.path = event.clipPath
                    // The dispatched list always holds exactly one item.
                    fragment.viewModel.dispatch(
                        MultiActionCallback(
                            arrayListOf(item), 3, 2
                        )
                    )
                }
            }
        } catch (e: Exception) {
            AppLog.logError(fragment.logTag, "registerClipEventBusObserver - 异常: " + e.message, e)
        }
    }
}
