/*
 * Moves the reply queue forward when one message's lifecycle ends. Only a completion that matches
 * activeReplyId is processed. On a match, the message is reported, added to recentMessageIds and
 * freed from sendEvents, and a PlanUpdate is posted if it holds a plan card. Control then passes
 * to the next waitingQueue entry through handleStreamMessage. If the queue is empty, the state
 * goes back to Normal, with recommendations and a chat list refresh.
 */
package com.dorbevo.sigma.chat.page

import chat.ChatMessageItem
import com.dorbevo.sigma.chat.page.ChatViewModel.ChatState
import app.log.AppLog
import app.trainingplan.TrainingPlanEvent
import app.trainingplan.TrainingPlanEventBus

/**
     * 消息生命周期完成回调
     *
     * 激活等待队列中的下一条消息，或在全部完成后切换回 Normal 状态。
     *
     * @param messageId 刚完成的消息ID
     */
    fun ChatViewModel.onLifecycleComplete(messageId: String) {
        // 只处理当前激活的消息
        if (activeReplyId != messageId) {
            // A stale or repeated completion stops here after logging, so it cannot advance the
            // queue a second time.
            AppLog.logWarn("Sig-Page-ViewModel", "onLifecycleComplete: messageId 不匹配，忽略。expected=$activeReplyId, got=$messageId")
            // 状态不一致：activeReplyId 为空、等待队列为空但仍处于 Waiting 时，补救切回 Normal
            if (activeReplyId == null && waitingQueue.isEmpty() && chatState.value == ChatState.Waiting) {
                AppLog.logInfo("Sig-Page-ViewModel", "onLifecycleComplete: 状态不一致，补救切回 Normal，messageId=" + messageId)
                // These are the same exit steps as the empty-queue branch below, so the page does
                // not stay stuck in Waiting.
                setChatState(ChatState.Normal)
                checkAndAddRecommend()
                scheduleChatListRefresh()
            }
            return
        }

        // 上报回复完成埋点
        val host = messageState.value?.firstOrNull { it.getHost().messageId == messageId }?.getHost()
        // No matching item, or a null list, skips the report.
        if (host != null) {
            eventReporter?.reportReplyComplete(host)
        }

        // 将当前消息标记为已完成
        recentMessageIds.add(messageId)

        // 释放该消息的事件上下文
        sendEvents.remove(messageId)

        // 检查消息中是否包含计划变更卡片，发送全局事件
        val item = messageState.value?.firstOrNull { it.getHost().messageId == messageId }
        // Only a ChatMessageItem has richContentDTO to inspect, so other item types post nothing.
        if (item is ChatMessageItem) {
            val hasPlanCard = item.message.richContentDTO?.any {
                it.type == "training_plan_card" || it.type == "daily_training_card"
            } == true
            if (hasPlanCard) {
                // 从卡片数据中提取 groupId
                val richContent = item.message.richContentDTO?.firstOrNull {
                    it.type == "training_plan_card" || it.type == "daily_training_card"
                }
                // Example: a card with no groupId but candidates [A, B] yields A's goalGroupId;
                // with neither, the empty fallback is used.
                val groupId = richContent?.trainingPlanCardData?.groupId
                    ?: richContent?.trainingPlanCardData?.candidates?.firstOrNull()?.goalGroupId
                    ?: ""
                TrainingPlanEventBus.post(
                    TrainingPlanEvent.PlanUpdate(
                        goalGroupId = groupId,
                        difficulty = 1,
                        source = 0
                    )
                )
            }
        }

        // 检查等待队列中是否还有后续消息需要打字
        val nextMessage = waitingQueue.values.firstOrNull()
        // The next reply is whichever entry waitingQueue.values yields first.
        if (nextMessage != null) {
            // 有后续消息：切换 activeReplyId，优先使用原始缓存中的数据
            waitingQueue.remove(nextMessage.messageId)
            activeReplyId = nextMessage.messageId
            // The streamCache entry is removed either way, so the cached copy cannot be replayed
            // later.
            val rawMessage = streamCache.remove(nextMessage.messageId) ?: nextMessage
            AppLog.logDebug("Sig-Page-ViewModel", "onLifecycleComplete: 激活下一条消息 ${nextMessage.messageId}，队列剩余=${waitingQueue.size}")
            handleStreamMessage(rawMessage)
        } else {
            // 全部消息已完成，恢复正常状态
            activeReplyId = null
            AppLog.logDebug("Sig-Page-ViewModel", "onLifecycleComplete: 所有消息打字完成，切换到 Normal")
            setChatState(ChatState.Normal)
            // 恢复推荐问题按钮
            checkAndAddRecommend()
            scheduleChatListRefresh()
        }
    }
