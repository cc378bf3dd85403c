/*
 * Runs after printing completes and inserts a cached recommendation silently, but only for the
 * current generation.
 */
package com.dorbevo.sigma.chat.page

import app.log.AppLog

/**
 * 打印完成后检查并插入缓存的推荐消息。
 */
internal class RecommendPrintCompleteAction(
    private val model: ChatViewModel,
    private val generation: Int,
    private val cache: ChatViewModel.RecommendCacheData,
) {
    suspend operator fun invoke() {
        // Stale generations are rejected here and leave both flags and the message list untouched.
        if (!model.tryConsumeRecommendGeneration(generation)) return

        // Both flags are reset before the empty check, so even an empty cache consumes this
        // generation's ready/shown state.
        model.recommendReady = false
        model.recommendShown = false
        val items = cache.items
        if (items.isNullOrEmpty()) {
            AppLog.logDebug("Sig-Page-ViewModel", "checkAndAddRecommendAfterPrintComplete: 推荐词为空，不展示")
            return
        }
        // A null cache title falls back to the default topic title.
        model.addRecommendMessage(cache.title ?: "聊聊新话题", items, isSilent = true)
        AppLog.logDebug("Sig-Page-ViewModel", "checkAndAddRecommendAfterPrintComplete: 延迟插入推荐消息")
    }
}
