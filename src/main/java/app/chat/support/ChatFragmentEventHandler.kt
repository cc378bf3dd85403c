/*
 * Handles callbacks from the chat page. Kind 0 takes the value as recommendation text, sends it as
 * a query, reports a tracking event and logs the click. Every other kind casts the value to a
 * ChatEvent and branches on its subtype. Most branches change fragment state, such as measured
 * heights, the highlighted message or the selection status. Several then queue a scroll request on
 * the view model's scroll controller and call applyLatestAction. Coroutine work runs in
 * viewModelScope on the view model's dispatcher, and keyword lookups go through the shared
 * ConversationRegistry.
 */
package app.chat.support

import androidx.lifecycle.viewModelScope
import com.dorbevo.sigma.chat.binder.ChatEvent
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.page.ScrollEvent
import app.evnorex.ConversationRegistry
import app.evnorex.GlossaryFetcher
import kotlinx.coroutines.launch
import app.log.AppLog
import app.selection.SelectionStatus
import app.tracking.TrackerFactory

// ChatFragment callback: kind 0 handles a clicked recommendation, any other kind handles AI message item events.
class ChatFragmentEventHandler(
    private val kind: Int,
    private val fragment: ChatFragment
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value that is not a String throws ClassCastException here, just as a
                // non-ChatEvent does in the other branch.
                val recommend = value as String
                fragment.sendQuery(recommend, "query_recommend")
                // The builder comes from the fragment's event helper, is given a fixed event id
                // and the recommendation under "content", and is then handed to the tracker.
                val eventBuilder = fragment.eventHelper.newEventBuilder()
                eventBuilder.eventId = 89532
                eventBuilder.put("content", recommend)
                TrackerFactory.getTracker().track(eventBuilder)
                AppLog.logInfo("Sig-Event-Helper", "reportEmptyRecommendClicked: recommend=" + recommend)
                AppLog.logInfo(fragment.logTag(), "[推荐内容点击]: " + recommend)
            }
            else -> {
                val event = value as ChatEvent
                AppLog.logInfo(fragment.logTag(), "AiMessageItem event: $event")
                when (event) {
                    is ChatEvent.AnchorMessage -> {
                        // The pinned top is released first. Then a top anchor on the tapped
                        // message, tagged as a card interaction, is queued and the latest action
                        // is applied.
                        fragment.releasePinnedUserMessageTop()
                        fragment.viewModel.scrollController.submitScrollRequest(
                            ScrollEvent.Anchor(event.messageId, ScrollAnchor.Top, MessageTrigger.CardInteraction)
                        )
                        fragment.applyLatestAction()
                    }
                    is ChatEvent.RePush -> {
                        val viewModel = fragment.viewModel
                        val item = event.item
                        // The anchor request is queued before the coroutine is launched, so it is
                        // already on the controller when rePushMessageCoroutine starts.
                        viewModel.scrollController.submitScrollRequest(ScrollEvent.Anchor(item.message.messageId, ScrollAnchor.Top, MessageTrigger.InsertMessage))
                        viewModel.viewModelScope.launch(viewModel.dispatcher) { rePushMessageCoroutine(viewModel, item) }
                    }
                    is ChatEvent.HeightChange -> {
                        // The new height is recorded in measuredHeights before
                        // recomputeTailPadding runs.
                        fragment.measuredHeights[event.messageId] = event.newHeight
                        fragment.recomputeTailPadding()
                        val delta = event.delta
                        val userScrolling = fragment.userDragging
                        val autoScrollSuppressed = fragment.isAutoScrollSuppressed()
                        // Follow-growth is requested only when the height actually changed and the
                        // user is neither dragging nor has auto-scroll suppressed. With a delta of
                        // 0 or an active drag, no scroll request is made, but the settle, anchor
                        // and auto-follow steps below still run.
                        if (delta != 0 && !userScrolling && !autoScrollSuppressed) {
                            fragment.viewModel.scrollController.submitScrollRequest(
                                ScrollEvent.FollowGrowth(event.newHeight, event.delta, event.rect)
                            )
                            fragment.applyLatestAction()
                        }
                        // Skipped when no idle settle is pending.
                        fragment.idleSettleGeneration?.let { fragment.settleUserScrollIdle(it) }
                        fragment.restoreAnchorIfPinned()
                        // updateAutoFollow is posted to the chat list's next animation frame
                        // rather than run at once.
                        fragment.binding.chatList.postOnAnimation(Runnable { fragment.updateAutoFollow() })
                    }
                    is ChatEvent.LikeChange -> {
                        // The item's like status is updated locally before the feedback is sent
                        // for its message id.
                        event.item.likeStatus = event.status
                        fragment.viewModel.sendFeedback(event.item.message.messageId, event.status)
                    }
                    is ChatEvent.SelectText -> {
                        // An empty id means nothing is highlighted. Selecting in another message
                        // first ends the selection of the previously highlighted one.
                        if (fragment.highlightedMessageId.isNotEmpty() && fragment.highlightedMessageId != event.item.message.messageId) {
                            fragment.endMessageSelection(fragment.highlightedMessageId)
                        }
                        fragment.highlightedMessageId = event.item.message.messageId
                        fragment.selectedStatus = event.status
                    }
                    is ChatEvent.ReferMessage -> {
                        fragment.recommendPending = true
                        fragment.runOnUiThreadSafely { fragment.onReferMessage(event) }
                    }
                    is ChatEvent.SelectAutoScroll -> {
                        // Auto-scroll events are ignored unless a selection is currently in
                        // progress.
                        if (fragment.selectedStatus == SelectionStatus.SELECTING) {
                            fragment.runOnUiThreadSafely { fragment.onSelectAutoScroll(event) }
                        }
                    }
                    is ChatEvent.ClearSelection -> {
                        // Only ends the highlighted message's selection; highlightedMessageId
                        // itself is not reset here.
                        if (fragment.highlightedMessageId.isNotEmpty()) {
                            fragment.endMessageSelection(fragment.highlightedMessageId)
                        }
                    }
                    is ChatEvent.KeywordClick -> {
                        val keyword = event.keyword
                        // The callback passes the found title, which may be null, to the fragment
                        // together with the original click event.
                        val onTermFound: (String?) -> Unit = { term -> fragment.onKeywordClick(term, event) }
                        val glossary = ConversationRegistry.conversations
                        if (glossary != null) {
                            onTermFound(ConversationRegistry.findTitleByTag(keyword, glossary))
                        } else {
                            // Glossary not loaded yet: queue the lookup and start loading once.
                            synchronized(ConversationRegistry.pendingIdCallbacks) {
                                ConversationRegistry.pendingIdCallbacks.add(keyword to onTermFound)
                            }
                            // The loaded flag is set before the fetch is launched, so later clicks
                            // made while loading only queue a callback and do not start a second
                            // fetch.
                            if (!ConversationRegistry.loaded) {
                                ConversationRegistry.loaded = true
                                ConversationRegistry.scope.launch { GlossaryFetcher.fetchGlossary() }
                            }
                        }
                    }
                    is ChatEvent.SendMessage -> fragment.sendMessage(null, null, null)
                    is ChatEvent.RequestDelete -> fragment.showDeleteConfirm(event.item.message)
                    is ChatEvent.BindNoteRequested -> fragment.viewModel.bindSportNote(event.dayId, event.noteId, event.toastText)
                    is ChatEvent.RetrySportSummary -> {
                        val viewModel = fragment.viewModel
                        val noteId = event.noteId
                        val onResult = event.onResult
                        // A blank note id such as "" or "  " reports onResult(false) immediately
                        // and no coroutine is launched.
                        if (noteId.isBlank()) {
                            onResult(false)
                        } else {
                            viewModel.viewModelScope.launch(viewModel.dispatcher) { viewModel.retrySportSummary(noteId, onResult) }
                        }
                    }
                }
            }
        }
    }
}
