/*
 * Receives recommendation pushes from RecommendManager and reports whether the view model took
 * them.
 */
package com.dorbevo.sigma.chat.page

import kotlinx.coroutines.runBlocking
import app.evnorex.RecommendManager
import app.recommend.model.RecommendItem

/**
 * 推荐词推送监听：返回 true 表示 ViewModel 已接收并缓存本次推送。
 */
internal class RecommendPushListener(
    private val model: ChatViewModel,
) : RecommendManager.ConversationCacheListener {
    @Throws(InterruptedException::class)
    override fun onConversationUpdated(
        event: String?,
        items: List<RecommendItem>?,
        fromRecommend: Boolean,
        updateTime: Long,
        conversationId: String?
    ): Boolean {
        // Pushes not flagged fromRecommend are refused with false, and the job never runs.
        if (!fromRecommend) return false
        // runBlocking holds the calling thread until the job finishes on the view model's
        // dispatcher, so the returned Boolean is the job's real result.
        return runBlocking(model.dispatcher) {
            RecommendPushJob(this@RecommendPushListener.model, event, items, updateTime, conversationId).runBlocking()
        }
    }
}
