/*
 * Callback whose kind field chooses between recovering a chat reply after a timeout and binding a
 * training day to its card view. For kind 0, a fetched message list is checked against the reply's
 * generation and the Waiting state. A finished matching message is fed through the view model's
 * stream handler. Otherwise the list item for that reply is swapped for a retry prompt, and queued
 * stream data may be discarded. Past their early exits, both recovery branches clear the reply's
 * entries in replyTimeouts, ackedMessageIds and replyGenerations; any other kind binds the card
 * directly.
 */
package app.chat.support

import chat.ChatMessageItem
import app.ui.state.ListItem
import app.chart.model.ChatMessage
import app.chart.model.GeneralChat
import app.chart.model.RichContent
import app.chart.model.TextContent
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.chat.page.ChatViewModel.ChatState
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayNormalCardView
import app.resources.LanguageManager
import app.log.AppLog
import app.plan.TrainingDay

private const val LOG_TAG = "Sig-Page-ViewModel"

/**
 * requestCode, target and extra change meaning with kind: for kind 0 they are the generation, the
 * ChatViewModel and the reply id; otherwise they are the item index, the TrainingDay and the
 * confirm callback. If kind does not match the arguments, the casts throw.
 */
class ChatRecoveryCallback(
    val requestCode: Int,
    val target: Any,
    val kind: Int,
    val extra: Any
) : (Any?) -> Any {
    override fun invoke(raw: Any?): Any {
        if (kind == 0) {
            val viewModel = target as ChatViewModel
            val generation = requestCode
            val replyId = extra as String
            // A null raw is logged as a failed request and can only lead to the timeout path.
            val messages = raw as List<ChatMessage>?
            // Only the latest request of a still waiting reply may recover it.
            if (viewModel.chatState.value == ChatState.Waiting &&
                viewModel.replyGenerations[replyId] == generation
            ) {
                val anchorReplyId = viewModel.activeReplyId
                // With an active reply id, the match must be that exact message answering replyId;
                // without one, the last message with role 2 answering replyId is taken. findLast
                // makes the newest match win.
                val latestMessage = if (messages != null) {
                    if (anchorReplyId != null) {
                        messages.findLast {
                            it.messageId == anchorReplyId && it.replyMessageId == replyId
                        }
                    } else {
                        messages.findLast {
                            it.chatMessageRole == 2 && it.replyMessageId == replyId
                        }
                    }
                } else {
                    null
                }
                // Example: a match with isFinished true gives Finish, while a null list, no match
                // or an unfinished match gives ShowTimeout.
                val event = if (latestMessage?.isFinished == true) TimeoutEvent.Finish else TimeoutEvent.ShowTimeout
                val failed = raw == null
                AppLog.logInfo(LOG_TAG,
                    "recovery_result replyId=$replyId" +
                    " request=" + (if (failed) "failure" else "success") +
                    " recover=" + (event == TimeoutEvent.Finish)
                )
                when (event) {
                    TimeoutEvent.Finish -> {
                        val finished = latestMessage
                            ?: error("Required value was null.".toString())
                        viewModel.eventReporter?.reportMessageTimeout(finished, replyId, true)
                        // An existing active reply id is kept; the finished message becomes active
                        // only when none is set, and this happens before it is handled.
                        if (viewModel.activeReplyId == null) {
                            viewModel.activeReplyId = finished.messageId
                        }
                        viewModel.handleStreamMessage(message = finished)
                        viewModel.eventReporter?.reportMessageReplyTimeout(replyId, true)
                        // Dropping the generation makes any later callback for this reply fail the
                        // check above, since a missing entry never equals an Int.
                        viewModel.replyTimeouts.remove(replyId)
                        viewModel.ackedMessageIds.remove(replyId)
                        viewModel.replyGenerations.remove(replyId)
                    }

                    TimeoutEvent.ShowTimeout -> {
                        // The reported message is the newest list item answering replyId, or a
                        // placeholder built from the active reply id and the conversation id when
                        // the list shows none.
                        val timeoutTarget = ((viewModel.messageState.value as List<ListItem>?)?.findLast {
                            it is ChatMessageItem && it.message.replyMessageId == replyId
                        } as ChatMessageItem?)?.message ?: ChatMessage(
                            viewModel.activeReplyId ?: "",
                            viewModel.conversationId,
                            replyMessageId = replyId
                        )
                        viewModel.eventReporter?.reportMessageTimeout(timeoutTarget, replyId, false)
                        // A null message list ends here after the report, leaving the tracking
                        // maps and the Waiting state as they are.
                        val current = viewModel.messageState.value as List<ListItem>? ?: return Unit
                        val found = current.findLast {
                            ((it as? ChatMessageItem)?.message?.replyMessageId == replyId)
                        }
                        val timedOutItem = found as? ChatMessageItem
                        // With no item to mark, tracking is cleared and the chat returns to Normal
                        // without touching the list.
                        if (timedOutItem == null) {
                            AppLog.logError(LOG_TAG, "processReceivedTimeout: item is null")
                            viewModel.replyTimeouts.remove(replyId)
                            viewModel.ackedMessageIds.remove(replyId)
                            viewModel.replyGenerations.remove(replyId)
                            viewModel.setChatState(ChatState.Normal)
                        } else {
                            val index = current.indexOf(timedOutItem)
                            val timeoutText = LanguageManager.getLocalizedString(R.string.aiChat_networkRetryTip)
                            val timedOutMessage = timedOutItem.message
                            val oldContent = timedOutMessage.generalMessageContent
                            // The replacement keeps the original message but marks it finished and
                            // swaps its text for the localized retry tip. Its rich content becomes
                            // a single text entry only when the old message had some; otherwise it
                            // stays null.
                            val retryItem = ChatMessageItem(
                                message = timedOutMessage.copy(
                                    isFinished = true,
                                    generalMessageContent = (oldContent ?: GeneralChat()).copy(content = timeoutText),
                                    richContentDTO = if (timedOutItem.message.richContentDTO != null) {
                                        listOf(RichContent("text", TextContent(timeoutText)))
                                    } else {
                                        null
                                    }
                                ),
                                needRetry = false
                            ).also {
                                it.copyFrom(timedOutItem)
                                // This is set after copyFrom, so needRetry ends up true whatever
                                // copyFrom copied.
                                it.needRetry = true
                            }
                            // A new list is built and only the slot at index is replaced, so the
                            // list instance the state held before is not modified.
                            val updated = ArrayList(current)
                            updated[index] = retryItem
                            AppLog.logDebug(LOG_TAG, "processReceivedTimeout: replayMessageId: $replyId")
                            viewModel.updateMessages(updated)
                            // Re-reading after updateMessages checks that the retry item sits at
                            // the same index before the reply timeout is reported as shown.
                            val refreshedItems = viewModel.messageState.value as List<ListItem>?
                            val itemAtIndex = if (refreshedItems != null) {
                                refreshedItems.getOrNull(index)
                            } else {
                                null
                            }
                            val refreshedChatItem = itemAtIndex as? ChatMessageItem
                            if (refreshedChatItem?.needRetry == true) {
                                viewModel.eventReporter?.reportMessageReplyTimeout(replyId, false)
                            }
                            viewModel.discardedIds.add(timedOutItem.message.messageId)
                            // When the timed-out message is the active reply, every id still
                            // waiting or cached for streaming is marked discarded, both buffers
                            // are emptied and the active reply is cleared.
                            if (viewModel.activeReplyId == timedOutItem.message.messageId) {
                                viewModel.discardedIds.addAll(viewModel.waitingQueue.keys + viewModel.streamCache.keys)
                                AppLog.logDebug(
                                    LOG_TAG,
                                    "processReceivedTimeout: 超时，废弃 ${viewModel.waitingQueue.size + viewModel.streamCache.size} 条等待消息，ids=${viewModel.discardedIds}"
                                )
                                viewModel.waitingQueue.clear()
                                viewModel.streamCache.clear()
                                viewModel.activeReplyId = null
                            }
                            viewModel.replyTimeouts.remove(replyId)
                            viewModel.ackedMessageIds.remove(replyId)
                            viewModel.replyGenerations.remove(replyId)
                            viewModel.setChatState(ChatState.Normal)
                            viewModel.scheduleChatListRefresh()
                        }
                    }
                }
                return Unit
            }
            // Reached when the chat is not Waiting or a newer request has replaced this
            // generation; currentGeneration may be null, and nothing but a log line happens.
            val params = arrayOf(
                Pair("replyId", replyId),
                Pair("generation", generation),
                Pair("currentGeneration", viewModel.replyGenerations[replyId])
            )
            AppLog.logInfo(LOG_TAG, "list_callback_ignored " + params.joinToString(" ") { "${it.first}=${it.second}" })
            return Unit
        }

        // For any non-zero kind, requestCode is the item index and extra is the confirm action
        // handed to the card's bind.
        val block = target as TrainingDay
        val index = requestCode
        val onConfirm = extra as () -> Unit
        val workout = raw as TrainingDayNormalCardView
        workout.bind(block, index, onConfirm)
        return Unit
    }
}
