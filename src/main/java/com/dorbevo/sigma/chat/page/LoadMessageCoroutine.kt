package com.dorbevo.sigma.chat.page

import com.dorbevo.sigma.chat.page.ChatViewModel.ChatState
import kotlinx.coroutines.delay
import app.log.AppLog
import app.evnorex.RecommendManager
import app.chat.support.MessageTrigger
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
     * 加载消息
     *
     * @param refresh 为 true 时先清空消息列表并重置 Provider
     * @param delayMillis 大于 0 时延迟后再加载
     */
    suspend fun ChatViewModel.loadMessage(refresh: Boolean, delayMillis: Long, onFinish: () -> Unit) {
        // A refresh empties the list before the check below, so Loading is always set after a
        // refresh.
        if (refresh) {
            loadTracker.generation += 1L
            messageState.value = emptyList()
            messageProvider.bindPageArgs(pageArgs)
            RecommendManager.getRecommendData(null, true, null)
            AppLog.logInfo("Sig-Page-ViewModel", "刷新数据")
        }
        if (messageState.value.isNullOrEmpty()) {
            setChatState(ChatState.Loading)
        }
        if (delayMillis > 0L) {
            delay(delayMillis.toDuration(DurationUnit.MILLISECONDS))
        }
        // With nothing more to load, Loading ends here and onFinish is not called on this path.
        if (!messageProvider.isAvailable()) {
            setChatState(ChatState.Normal)
            AppLog.logInfo("Sig-Page-ViewModel", "没有更多消息了")
            scheduleChatListRefresh()
        } else {
            // Stays true until the loadMore callback runs, which then also calls onFinish. The
            // callback puts the loaded page into the list (DispatchLambda case 3).
            isLoadingHistory = true
            val anchorId = scrollController.anchorMsgId(MessageTrigger.Deeplink)
            messageProvider.sendRequest(anchorId) { list ->
                dispatch.DispatchLambda(3, this, onFinish)(list)
            }
        }
    }
