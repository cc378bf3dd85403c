/*
 * Handles one recommendation push for the chat view model. It replaces the view model's
 * recommendCache only when the previous cache is absent or reported stale by RecommendManager,
 * then reacts according to chatState. In the Normal state it either inserts the message, defers
 * it, or re-inserts it silently. In the Empty state it emits the new data on refreshEvents for the
 * empty-state UI.
 */
package com.dorbevo.sigma.chat.page

import app.log.AppLog
import app.evnorex.RecommendManager
import app.recommend.model.RecommendItem

/**
 * 处理推荐词推送。
 */
internal class RecommendPushJob(
    private val model: ChatViewModel,
    private var event: String?,
    private val items: List<RecommendItem>?,
    private val updateTime: Long,
    private val conversationId: String?,
) {
    /**
     * Returns true only when recommendCache was replaced; an empty list or an unconsumed cache
     * returns false and leaves the cache alone.
     */
    suspend fun runBlocking(): Boolean {
        if (items.isNullOrEmpty()) {
            AppLog.logInfo("Sig-Page-ViewModel", "handleRecommendPush: 推荐词列表为空")
            return false
        }
        val staleCache = model.recommendCache
        // The cache counts as consumed when none exists or the manager judges its updateTime and
        // conversationId stale.
        val consumed = staleCache == null ||
            RecommendManager.isCacheStale(staleCache.updateTime, staleCache.conversationId)
        if (!consumed) {
            AppLog.logDebug(
                "Sig-Page-ViewModel",
                "handleRecommendPush: ViewModel 缓存未被消费，跳过更新，Manager 缓存保留"
            )
            return false
        }
        // After this default is applied, event is non-null, which makes the later event!! uses
        // hold.
        if (event == null) event = "聊聊新话题"
        model.recommendCache = ChatViewModel.RecommendCacheData(event!!, updateTime, conversationId, items)
        AppLog.logDebug("Sig-Page-ViewModel", "handleRecommendPush: ViewModel 缓存更新成功，返回 consumed=true")
        when (model.chatState.value) {
            ChatViewModel.ChatState.Normal -> {
                // The not-ready case inserts visibly, and the ready-but-not-shown case only waits
                // for the print-complete step.
                if (!model.recommendReady || !model.recommendShown) {
                    if (!model.recommendReady) {
                        AppLog.logDebug(
                            "Sig-Page-ViewModel", "handleRecommendPush: 收到推荐词推送，尝试插入推荐消息"
                        )
                        model.addRecommendMessage(event!!, items, isSilent = false)
                    } else {
                        AppLog.logDebug(
                            "Sig-Page-ViewModel", "handleRecommendPush: 等待 complete 后延迟展示，暂不插入"
                        )
                    }
                } else {
                    // Ready and already shown: both flags are reset and the new recommendation is
                    // inserted silently.
                    model.recommendReady = false
                    model.recommendShown = false
                    model.addRecommendMessage(event!!, items, isSilent = true)
                }
            }
            ChatViewModel.ChatState.Empty -> {
                AppLog.logDebug("Sig-Page-ViewModel", "handleRecommendPush: 空态页面，通知更新空态推荐词")
                // The empty-state page receives a fresh RecommendCacheData built from the same
                // values as the stored cache.
                model.refreshEvents.emit(
                    ChatViewModel.RecommendCacheData(event!!, updateTime, conversationId, items),
                )
            }
            else -> {
                // Any other state only keeps the data in recommendCache; true is still returned.
                AppLog.logDebug(
                    "Sig-Page-ViewModel",
                    "handleRecommendPush: 当前状态=${model.chatState.value}，暂不插入推荐词，已缓存"
                )
            }
        }
        return true
    }
}
