/*
 * Shows the chat conversation: the message list, the input bar and the empty, loading and error
 * states, and keeps the list at the right scroll position while answers stream in. Messages from
 * the activity-scoped ChatViewModel reach messageAdapter from onViewCreated, onResume and
 * onMessagesChanged. After each submit, the view model's scroll controller resolves a
 * ScrollCommand, and applyAction turns it into a bottom scroll, a jump or pinned smooth scroll to
 * one row, or auto-follow through an AutoScroller. While a message is pinned to the list top, tail
 * padding fills the space below it, and the anchor and scroll-to-bottom generation counters make
 * posted callbacks from older scroll requests do nothing. onViewCreated wires the views and starts
 * the collectors, onResume points the shared view model at this page, and onDestroyView resets all
 * scroll state.
 */
package com.dorbevo.sigma.chat.page

import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.calendar.ui.TrainingTabDayStripContainer
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import autoscroll.AutoScroller
import app.account3.PhoneBindHandler
import app.account3.AccountManager
import app.config4.ConfigSyncManager
import by.kirich1409.viewbindingdelegate.viewBinding
import app.chat.sig.SigEventReporter
import app.ui.state.ListItem
import app.chart.model.ChatMessage
import app.chart.model.ReferMessage
import chatpage.ChatListCollector
import app.chat.support.runFragmentResumeFlush
import chatpage.IdleRetryState
import app.chat.support.ScrollState
import app.chat.support.MixedUiAction
import app.lambdas.LambdaDispatcher
import com.dorbevo.sigma.chat.binder.ChatEvent
import app.chat.support.ChatInputListener
import app.chat.support.InitObserveContinuation
import app.chat.support.initObserveFlowCoroutine
import app.chat.support.pendingLightPushCoroutine
import app.chat.support.ScrollAnchor
import app.chat.support.MessageTrigger
import app.chat.support.VoiceInputListener
import chatrepo.RemoteChatRepository
import app.evnorex.RecommendManager
import com.lorvodex.utils.core.ThreadUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment
import com.sellafen.slytherin.biz_common.dialog.CommonDoubleButtonDialog
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.adapter.MessageListAdapter
import com.dorbevo.sigma.chat.bean.ChatPageArgs
import com.dorbevo.sigma.chat.binder.RecommendEvent
import com.dorbevo.sigma.chat.binder.RecommendMessageBinder
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder
import app.chat.support.ChatFragmentEventHandler
import app.chat.support.ChatFragmentAdapterProvider
import app.chat.support.ContextActionHandler
import com.dorbevo.sigma.chat.binder.CardMessageItemBinder
import app.dispatch4.DispatchFunction
import chat.CardMessageItem
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder
import chat.ChatMessageItem
import chat.RecommendItem
import chat.StateMessageItem
import com.dorbevo.sigma.chat.databinding.FragmentChatLayoutBinding
import com.dorbevo.sigma.chat.dialog.ChatFullScreenDialogFragment
import com.dorbevo.sigma.chat.view.ChatEmptyView
import com.dorbevo.sigma.chat.view.ChatInputView
import com.dorbevo.sigma.chat.view.ChatRefreshHeader
import com.dorbevo.sigma.view.CommonStateView
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.utils.core.KeyboardUtils
import app.chat.midautumn.SharedThinkingAnimationController
import app.chat.midautumn.FinalStateCallback
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.selection.SelectionStatus
import app.storage.KeyValueStore
import app.log.AppLog
import res.ResUtils
import app.zalnoren.proto.EventType
import app.tracking.Tracker
import app.trainingplan.TrainingPlanEventBus
import app.trainingplan.TrainingPlanEvent
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import kotlin.time.Duration.Companion.milliseconds

/**
 * pageArgs defaults to empty args; it is copied into the view model in onViewCreated and again on
 * every onResume.
 */
class ChatFragment(
    val pageArgs: ChatPageArgs = ChatPageArgs()
) : BaseHomeFragment(R.layout.fragment_chat_layout) {

    /**
     * Binds from requireView, so binding works only between view creation and view destruction.
     */
    val binding by viewBinding { fragment: ChatFragment ->
        FragmentChatLayoutBinding.bind(fragment.requireView())
    }
    /**
     * Created in onViewCreated when a context exists and cleared in onDestroyView; onResume reads
     * its three suggestion texts to decide whether to reload suggestions.
     */
    var emptyView: ChatEmptyView? = null
    /**
     * Stays false until the first onResume ends; later resumes hide the keyboard, refresh the
     * training strip and skip the first-show jump to the bottom.
     */
    private var isPageShowed = false
    /**
     * Set from both the window-insets listener and the soft-input listener registered in onResume.
     */
    private var keyboardVisible = false
    private var historyLoading = false
    private var historyEnd = false
    /**
     * Set when the first fade-in starts; ToBottom jumps to the last row directly while this is
     * false and posts the scroll once it is true.
     */
    private var chatListRevealed = false
    /**
     * Set 400 ms after the fade-in starts; until then setToBottomButtonVisible can hide the button
     * but not show it.
     */
    private var chatListRevealSettled = false
    var toBottomHideRunnable: Runnable? = null
    /**
     * Null means the button state is unknown, so the next setToBottomButtonVisible call applies
     * whatever value it gets.
     */
    var toBottomVisible: Boolean? = null

    /** Id of the message whose text is highlighted for selection; empty when none is. */
    var highlightedMessageId = ""

    /** Last selection status reported by a message's text selection. */
    var selectedStatus: SelectionStatus = SelectionStatus.INACTIVE

    /** Set while a refer/recommend action is pending, so keyboard insets do not jump to the tail. */
    var recommendPending = false

    /** The keyboard visibility the insets were last handled for (below API 30). */
    var insetsHandled = false

    /** Keeps the list at its tail across the next keyboard padding change; cleared once it is scrolled there. */
    var tailGuardActive = false

    fun resetTailGuard() {
        tailGuardActive = false
    }

    /** Drops a pending idle-settle check before the list is scrolled for the input. */
    fun resetScrollForInput() = resetIdleSettleState()
    /**
     * Field of the fragment, so it outlives each view; onViewCreated reattaches it to the new root
     * and lottie view, and onDestroyView releases it.
     */
    internal val faceLottieController = SharedThinkingAnimationController()
    /**
     * Holds the list's visible rect from the previous pre-draw, so the next pre-draw can compare
     * heights.
     */
    val visibleRect = Rect()

    // Grows the tail padding when the visible viewport of the list gets taller
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        // Example: a visible height of 1200 px that becomes 1500 px passes an expansion of 300. On
        // the first frame the old height is 0, so nothing is padded.
        val oldHeight = visibleRect.height()
        if (binding.chatList.getLocalVisibleRect(visibleRect)) {
            val expansion = visibleRect.height() - oldHeight
            if (oldHeight > 0 && expansion > 0) {
                prepareTailPaddingForViewportExpansion(expansion)
            }
        }
        // Returning true lets the frame be drawn.
        true
    }
    /**
     * The scene is "sport_summary" only for that chat scene and "chat_box" for every other value,
     * null included; common params come from getExtras with the same rule.
     */
    val eventHelper = SigEventReporter(
        if (pageArgs.chatScene != "sport_summary") "chat_box" else "sport_summary"
    ).also { it.commonParams = getExtras().toMutableMap() }
    /**
     * Lazy because the binders read viewModel, which needs the attached activity. Render-complete
     * tracking asks the view model whether a row has finished rendering, and then marks it
     * consumed.
     */
    val messageAdapter: MessageListAdapter by lazy {
        MessageListAdapter(
            shouldTrackMessage = viewModel::isMessageRenderComplete,
            onMessageTracked = viewModel::consumeMessageRenderComplete
        ).apply {
            // Recommend rows report clicks, impressions and height changes to
            // handlerRecommendMessageEvent, and ask consumeRecommendInsertionAnimation whether
            // they should animate in.
            registerBinder(RecommendItem::class, RecommendMessageBinder(::handlerRecommendMessageEvent, ::consumeRecommendInsertionAnimation))
            // User rows route their ItemEvent to the fragment's handler (DispatchFunction case 8),
            // as ChatFragmentAdapterProvider kind 1 registers them.
            registerBinder(StateMessageItem::class, UserMessageItemBinder { itemEvent ->
                DispatchFunction(this@ChatFragment, 8).invoke(itemEvent)
            })
            // AI rows as ChatFragmentAdapterProvider kind 1 registers them: ChatEvent goes to the
            // event handler kind 1, the text provider kind 2 reads businessState.
            registerBinder(ChatMessageItem::class, AiMessageItemBinder(
                viewModel.conversationRegistry,
                faceLottieController,
                ChatFragmentEventHandler(1, this@ChatFragment),
                (ChatFragmentAdapterProvider(2, this@ChatFragment) as () -> String),
                (ContextActionHandler(this@ChatFragment, 0) as (String, String, String, (Boolean) -> Unit) -> Boolean)
            ))
            // Card rows are bound with no callback into the fragment.
            registerBinder(CardMessageItem::class, CardMessageItemBinder())
        }
    }
    /**
     * Scoped to the host activity, so the view model and its messages survive view recreation and
     * can be shared with other fragments of the same activity.
     */
    val viewModel: ChatViewModel by activityViewModels()
    /**
     * Heights by message id, filled from recommend HeightChange events. itemHeight prefers them
     * over live view heights, and pinMessageToTop clears them.
     */
    val measuredHeights: MutableMap<String?, Int> = LinkedHashMap()
    /**
     * Id of the message whose top is pinned to the list's top padding; recomputeTailPadding
     * measures against this row. Release keeps the id, so the padding is still computed from it.
     */
    var anchorMessageId: String? = null
    /**
     * Extra bottom padding held for recommend rows that are about to be removed. While it is above
     * zero, recomputeTailPadding does nothing, and viewport growth is added to the padding
     * directly.
     */
    private var reservedTailSpace = 0
    /**
     * Id of the recommend row that may animate in; consumeRecommendInsertionAnimation returns true
     * for it once.
     */
    private var pendingRecommendAnimationId: String? = null
    /**
     * True from a drag start until the next idle state.
     */
    var userDragging = false
    /**
     * True once the anchor smooth scroll completes or an idle settle restores the pin; while it is
     * set, FollowGrowth does not auto-scroll.
     */
    var userMessageTopPinned = false
        private set
    /**
     * True while the list smooth-scrolls to bring the anchor row to the top.
     */
    var anchorSmoothScrolling = false
        private set
    /**
     * Bumped on every pin, release, anchor completion and restore; posted callbacks capture it and
     * run only if it is unchanged.
     */
    var anchorGeneration = 0
    /**
     * The anchorGeneration captured when a drag ended; null when no idle settle is pending.
     */
    var idleSettleGeneration: Int? = null
    /**
     * Retry bookkeeping for settleUserScrollIdle: the generation it belongs to, whether a retry is
     * queued, and how many retries ran (at most 10).
     */
    private val idleRetryState = IdleRetryState()
    /**
     * Bumped by each bottom scroll and by a drag during one; posted bottom scrolls check it and
     * run only if it is unchanged.
     */
    @JvmField
    var scrollToBottomGeneration = 0
    /**
     * While true, updateAutoFollow keeps the to-bottom button hidden; it is cleared on a drag or
     * once the bottom is within 10 px.
     */
    private var scrollingToBottom = false
    /**
     * Created lazily by the first FollowGrowth that can scroll; stopped on drag, pause, view
     * destruction and before each other scroll command.
     */
    private var autoScroller: AutoScroller? = null

    /**
     * Drives the drag, pin and auto-follow state from the list's scroll state changes.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Of the non-idle states, only dragging is acted on; settling changes nothing here.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A drag cancels auto-scrolling and any bottom scroll (bumping the generation
                    // makes continueScrollToBottom skip), releases the pin and suppresses
                    // auto-follow, so streaming text does not pull the list back.
                    autoScroller?.stop()
                    if (scrollingToBottom) {
                        scrollingToBottom = false
                        scrollToBottomGeneration++
                    }
                    userDragging = true
                    releasePinnedUserMessageTop()
                    viewModel.scrollController.setAutoScrollSuppressed(true)
                }
            } else {
                // An anchor smooth scroll that ends without a user drag becomes a pin here.
                if (anchorSmoothScrolling && !userDragging) {
                    completeUserMessageAnchorScroll()
                }
                // When a drag ends, the tail check is deferred to the next animation frame with
                // the current anchorGeneration and a fresh retry count of 0, so layout after the
                // fling settles first.
                val wasDragging = userDragging
                userDragging = false
                if (wasDragging) {
                    val list = binding.chatList
                    val generation = anchorGeneration
                    idleSettleGeneration = generation
                    val state = idleRetryState
                    state.generation = generation
                    state.scheduled = true
                    state.attempts = 0
                    list.postOnAnimation {
                        idleRetryState.scheduled = false
                        settleUserScrollIdle(generation)
                    }
                }
                clearScrollingToBottomIfReached()
                updateAutoFollow()
            }
            // Dragging ends the text selection of the highlighted message.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && highlightedMessageId.isNotEmpty()) {
                stopMessagePlayback(highlightedMessageId)
            }
            // Listeners of the companion list get every state change, after this fragment has
            // handled it.
            for (listener in scrollStateListeners) {
                listener.onScrollStateChanged(newState)
            }
        }

        // The button state is recomputed on every scroll pixel change.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateAutoFollow()
            // While an answer is awaited and auto-follow is active, the selection handles are not
            // told about the scroll.
            if (viewModel.chatState.value == ChatViewModel.ChatState.Waiting && !isAutoScrollSuppressed()) {
                return
            }
            // Only a bound view holder can move its selection handles; rows scrolled off screen
            // have none.
            if (selectedStatus != SelectionStatus.INACTIVE && highlightedMessageId.isNotEmpty()) {
                val index = messageAdapter.currentList.indexOfFirst {
                    it != null && it.getHost().messageId == highlightedMessageId
                }
                if (index != -1) {
                    val holder = binding.chatList.findViewHolderForAdapterPosition(index)
                    if (holder is BaseSigMsgViewHolder<*>) {
                        holder.selectionHandler?.onScrolled()
                    }
                }
            }
        }
    }

    init {
        AppLog.logInfo("Sig-Stream", "preInit called")
    }

    /**
     * Separates logs of the full-screen dialog copy of the page from the main tab page.
     */
    fun logTag(): String = if (viewModel.isDialogMode()) "Sig-Page-Dialog" else "Sig-Page-Main"

    override fun getPageId(): String = "appframe_page"

    override fun getPageName(): String = "tab_page_ai_qa"

    override fun getPageIndex(): Int = 84400

    /**
     * Example: chatScene "sport_summary" gives scene "sport_summary", any other value gives
     * "chat_box"; a null entrance becomes an empty string.
     */
    override fun getExtras(): Map<String, String> {
        val scene = if (pageArgs.chatScene != "sport_summary") "chat_box" else "sport_summary"
        val entrance = pageArgs.entrance.orEmpty()
        return mapOf("scene" to scene, "entrance" to entrance)
    }

    /** Sends a suggested query; [trigger] says where it was sent from. */
    fun sendQuery(
        query: String,
        source: String? = null,
        trigger: String? = null
    ) {
        // The empty view's suggestion chips call this with only the query, leaving source and
        // trigger null.
        viewModel.sendMessage(query, source, trigger)
    }

    /**
     * After this, queued settle callbacks find idleSettleGeneration null and return, and the retry
     * state no longer matches any generation.
     */
    private fun resetIdleSettleState() {
        idleSettleGeneration = null
        val state = idleRetryState
        state.generation = null
        state.scheduled = false
        state.attempts = 0
    }

    /**
     * Does nothing for an empty id or a row that is not bound to a view holder.
     */
    private fun stopMessagePlayback(messageId: String) {
        if (messageId.isEmpty()) {
            return
        }
        // Linear search over the adapter's current list; null entries are skipped.
        val index = messageAdapter.currentList.indexOfFirst { it != null && it.getHost().messageId == messageId }
        if (index != -1) {
            val holder = binding.chatList.findViewHolderForAdapterPosition(index)
            if (holder is BaseSigMsgViewHolder<*>) {
                holder.selectionHandler?.selectionLayout?.endSelection()
            }
        }
    }

    /**
     * Ends the text selection shown in the message with [messageId], when its row is bound; a row
     * off screen has no selection to end.
     */
    fun endMessageSelection(messageId: String) {
        if (messageId.isEmpty()) {
            return
        }
        val index = messageAdapter.currentList.indexOfFirst { it != null && it.getHost().messageId == messageId }
        if (index == -1) {
            return
        }
        val holder = binding.chatList.findViewHolderForAdapterPosition(index) as? BaseSigMsgViewHolder<*> ?: return
        holder.selectionHandler?.selectionLayout?.endSelection()
    }

    /**
     * A selection dragged past the list's edge scrolls the list by [ChatEvent.SelectAutoScroll.scrollY];
     * onEnd then lets the selection follow the moved text.
     */
    fun onSelectAutoScroll(event: ChatEvent.SelectAutoScroll) {
        scrollSelectionBy(event.scrollY, event.onEnd)
    }

    /** Scrolls the list by [scrollY] for a dragged selection, then lets it follow ([onEnd]). */
    fun scrollSelectionBy(scrollY: Int, onEnd: () -> Unit) {
        // onEnd runs only after scrollBy returns, so the selection sees the moved content.
        binding.chatList.scrollBy(0, scrollY)
        onEnd()
    }

    /**
     * Quotes the message's [ChatEvent.ReferMessage.referMessage] text in the input bar; setting the
     * reference switches the input to the keyboard and opens it.
     */
    fun onReferMessage(event: ChatEvent.ReferMessage) {
        quoteMessage(event.item.message.messageId, event.referMessage)
    }

    /**
     * Sends [text] typed in the input bar, quoting [referMessage]; a missing or blank text sends
     * nothing.
     */
    fun sendMessage(text: String?, source: String?, referMessage: ReferMessage?) {
        // Null, empty and whitespace-only text return here.
        if (text.isNullOrBlank()) {
            AppLog.logInfo(logTag(), "sendMessage skipped: blank text")
            return
        }
        // The chat scene comes from the view model's pageArgs, which onResume and onViewCreated
        // set from this fragment's args.
        viewModel.sendMessage(text, source, viewModel.pageArgs.chatScene, referMessage = referMessage)
    }

    /** Switches the input bar between voice and keyboard, as its switcher button does. */
    fun toggleVoiceInputState() {
        val inputView = binding.chatInputView
        val next = if (inputView.inputMode == ChatInputView.InputMode.Voice) {
            ChatInputView.InputMode.Keyboard
        } else {
            ChatInputView.InputMode.Voice
        }
        inputView.setInputMode(next)
    }

    fun quoteMessage(messageId: String, text: String) {
        binding.chatInputView.referMessage = ReferMessage(messageId = messageId, message = text)
    }

    /**
     * The 10 px threshold counts a list that stops just short of its last pixel as having reached
     * the bottom.
     */
    private fun clearScrollingToBottomIfReached() {
        if (scrollingToBottom && isAtBottom(10)) {
            scrollingToBottom = false
        }
    }

    /**
     * Called both from the idle scroll state and from the frame posted by
     * startUserMessageAnchorSmoothScroll; whichever runs first clears anchorSmoothScrolling, so
     * the other call does nothing.
     */
    private fun completeUserMessageAnchorScroll() {
        if (anchorSmoothScrolling && !userDragging) {
            // Pins before restoring, because restorePinnedUserMessageTop corrects the offset only
            // while userMessageTopPinned is true; the generation bump cancels older posted
            // restores.
            anchorSmoothScrolling = false
            userMessageTopPinned = true
            anchorGeneration++
            restorePinnedUserMessageTop()
            updateAutoFollow()
            AppLog.logDebug(logTag(), "completeUserMessageAnchorScroll")
        }
    }

    // Heights of the anchor item, of the content below it and of the viewport
    private fun measureAnchorLayout(): Triple<Int, Int, Int>? {
        // Returns null when no anchor is set, when the anchor is not in the list, or when the list
        // has no height yet. Example: anchor 300 px, rows below it 400 + 200, list height 2000 and
        // top padding 124 give (300, 600, 1876).
        val currentList = messageAdapter.currentList
        val anchorId = anchorMessageId ?: return null
        val anchorIndex = currentList.indexOfFirst { it.getHost().messageId == anchorId }
        if (anchorIndex < 0) {
            return null
        }
        val anchorHeight = itemHeight(anchorIndex, currentList[anchorIndex])
        var tailHeight = 0
        // Every row after the anchor counts, measured or estimated through itemHeight.
        for (index in anchorIndex + 1 until currentList.size) {
            tailHeight += itemHeight(index, currentList[index])
        }
        val list = binding.chatList
        val viewportHeight = list.height - list.paddingTop
        if (viewportHeight <= 0) {
            return null
        }
        return Triple(anchorHeight, tailHeight, viewportHeight)
    }

    fun onMessagesChanged(list: List<ListItem>?) {
        // In the error state, an empty list from a non-sport-summary chat leaves the shown list
        // untouched.
        if (list.isNullOrEmpty() && !viewModel.isSportSummary() &&
            viewModel.chatState.value == ChatViewModel.ChatState.Error
        ) {
            return
        }
        // Taken before the submit, so the scroll controller can compare it with the new tail and
        // see whether a new message arrived.
        val lastId = messageAdapter.currentList.lastOrNull()?.getHost()?.messageId
        val recommendItem = list?.lastOrNull() as? RecommendItem
        val animate: Boolean
        // A new, non-silent recommend row animates only if the list sits at the bottom with no
        // tail padding and no drag; auto-follow is then turned back on so the new row is followed.
        if (recommendItem != null && !recommendItem.isSilent) {
            val alreadyShown = messageAdapter.currentList.any { it.getHost().messageId == recommendItem.getHost().messageId }
            if (!alreadyShown) {
                val atBottom = isAtBottom(10)
                val paddingBottom = binding.chatList.paddingBottom
                val dragging = userDragging
                animate = atBottom && paddingBottom == 0 && !dragging
                pendingRecommendAnimationId = if (animate) recommendItem.getHost().messageId else null
                if (animate) {
                    viewModel.scrollController.setAutoScrollSuppressed(false)
                }
                AppLog.logDebug(
                    logTag(),
                    "prepareRecommendInsertionAnimation: animate=$animate paddingBottom=${binding.chatList.paddingBottom}"
                )
            } else {
                animate = false
            }
        } else {
            animate = false
        }
        // On the first non-empty list outside the waiting state, a recommend row is added once
        // loading ends, unless the page was opened with a message to insert.
        if (messageAdapter.itemCount == 0 && !list.isNullOrEmpty() &&
            viewModel.chatState.value != ChatViewModel.ChatState.Waiting
        ) {
            val model = viewModel
            if (model.pageArgs.insertMessage != null) {
                AppLog.logInfo(
                    "Sig-Page-ViewModel",
                    "tryAddRecommendMessage: \u63d2\u5165\u6d88\u606f\u4e0d\u4e3a\u7a7a\uff0creturn"
                )
            } else {
                model.doOnLoadingEnded { model.checkAndAddRecommend() }
            }
        }
        // Reserves the recommend rows' height before they can disappear in this submit, so content
        // under a pending anchor does not shrink.
        preserveTailSpaceForRecommendRemoval()
        // Scroll resolution runs in the commit callback, so currentList already holds the new
        // items.
        messageAdapter.submitList(list) {
            applyAction(viewModel.scrollController.resolveScrollTarget(lastId, messageAdapter.currentList, animate), animate)
            revealChatListIfFirst()
        }
    }

    fun isAutoScrollSuppressed(): Boolean = viewModel.scrollController.autoScrollSuppressed

    /**
     * True only when the adapter's last item is the last visible one and its decorated bottom is
     * within the threshold of the list's bottom minus its padding. Example: list bottom 2000,
     * padding 0, decorated bottom 2008 and threshold 10 give 2000 ≥ 1998, which is true.
     */
    private fun isAtBottom(threshold: Int): Boolean {
        val layoutManager = binding.chatList.layoutManager as LinearLayoutManager
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val itemCount = layoutManager.itemCount
        var atBottom = false
        if (messageAdapter.itemCount > 0 && lastVisible == itemCount - 1) {
            val view = layoutManager.findViewByPosition(lastVisible)
            if (view != null) {
                val decoratedBottom = layoutManager.getDecoratedBottom(view)
                if (binding.chatList.bottom - binding.chatList.paddingBottom >= decoratedBottom - threshold) {
                    atBottom = true
                }
            }
        }
        return atBottom
    }

    /**
     * Returns true when a user-sent or light-push message was pinned or re-padded, and false when
     * neither applied; excludeId keeps one answer from being light-pushed.
     */
    private fun resolveScrollAnchor(excludeId: String?): Boolean {
        val model = viewModel
        val userMessageIds = messageAdapter.currentList.filterIsInstance<StateMessageItem>().map { it.getHost().messageId }
        val pending = model.pendingScrollAnchor.value
        // The compare-and-set loop claims the pending id, so only one caller consumes it. An id
        // that is not yet a user row in the list is left pending for a later call.
        var sentId: String?
        while (true) {
            sentId = pending.get()
            if (sentId == null || !userMessageIds.contains(sentId)) {
                sentId = null
                break
            }
            if (pending.compareAndSet(sentId, null)) {
                break
            }
        }
        val handled: Boolean
        if (sentId == null) {
            handled = false
        } else {
            // A message already used as the anchor only has its padding recomputed; its scroll is
            // not restarted.
            if (sentId != anchorMessageId) {
                pinMessageToTop(sentId, MessageTrigger.UserSend)
            } else {
                recomputeTailPadding()
            }
            handled = true
        }
        // A light push is the last row being an answer with no replyMessageId, after the list was
        // first revealed, with a non-empty id that differs from excludeId.
        var lightPushId: String? = null
        val lastAnswer = messageAdapter.currentList.lastOrNull() as? ChatMessageItem
        if (lastAnswer != null) {
            val answerId = lastAnswer.getHost().messageId
            if (answerId != null) {
                val revealed = chatListRevealed
                val query = lastAnswer.message.replyMessageId
                if (revealed && query.isNullOrEmpty() && answerId.isNotEmpty() && answerId != excludeId) {
                    lightPushId = answerId
                }
            }
        }
        // Falls to false only when no user send was claimed and no new light-push id exists; in
        // that case an existing anchor still in the list is re-padded.
        var result = true
        if (!handled) {
            if (lightPushId != null && lightPushId != anchorMessageId) {
                pinMessageToTop(lightPushId, MessageTrigger.LightPush)
            } else {
                val anchorId = anchorMessageId
                if (anchorId != null) {
                    if (messageAdapter.currentList.any { it.getHost().messageId == anchorId }) {
                        recomputeTailPadding()
                    }
                }
                result = false
            }
        }
        return result
    }

    /**
     * Starts a new anchor from a clean state: measured heights, reserve, idle settle and pin flags
     * are reset, and the generation bump cancels callbacks posted for the previous anchor.
     */
    private fun pinMessageToTop(messageId: String, trigger: MessageTrigger) {
        anchorMessageId = messageId
        reservedTailSpace = 0
        resetIdleSettleState()
        measuredHeights.clear()
        userMessageTopPinned = false
        anchorSmoothScrolling = false
        // Padding is computed now from estimates and again after the next layout, once the new
        // rows have real heights.
        anchorGeneration++
        recomputeTailPadding()
        viewModel.scrollController.submitScrollRequest(ScrollEvent.Anchor(messageId, ScrollAnchor.Top, trigger))
        binding.chatList.post { recomputeTailPadding() }
    }

    /**
     * The generation bump makes older posted bottom scrolls do nothing; the pin is released and
     * auto-follow re-enabled so the list can stay at the bottom.
     */
    private fun prepareScrollToBottom() {
        scrollToBottomGeneration++
        stopMessagePlayback(highlightedMessageId)
        releasePinnedUserMessageTop()
        setToBottomButtonVisible(false)
        viewModel.scrollController.setAutoScrollSuppressed(false)
        binding.chatList.stopScroll()
    }

    /**
     * Grows the tail padding when the list's visible height grows, so the pinned anchor does not
     * move down.
     */
    fun prepareTailPaddingForViewportExpansion(expansion: Int) {
        if (expansion > 0 && anchorMessageId != null) {
            val list = binding.chatList
            // With a reserve held, the padding grows by exactly the expansion, because
            // measureAnchorLayout would ignore the reserved space.
            if (reservedTailSpace > 0) {
                list.updatePadding(bottom = list.paddingBottom + expansion)
                return
            }
            // Example: viewport 1876, expansion 300, anchor 300 and tail 600 give 1276; the
            // padding is applied only if it exceeds the current padding, so this path only grows
            // it.
            val (anchorHeight, tailHeight, viewportHeight) = measureAnchorLayout() ?: return
            var paddingBottom = viewportHeight + expansion - anchorHeight - tailHeight
            if (paddingBottom < 0) {
                paddingBottom = 0
            }
            if (paddingBottom > list.paddingBottom) {
                list.updatePadding(bottom = paddingBottom)
                AppLog.logDebug(
                    logTag(),
                    "prepareTailPaddingForViewportExpansion: expansion=$expansion paddingBottom=$paddingBottom"
                )
            }
        }
    }

    /**
     * Runs only while a scroll anchor is pending and no reserve is held. Example: two recommend
     * rows of 120 and 80 px add 200 px of padding and set reservedTailSpace to 200.
     */
    private fun preserveTailSpaceForRecommendRemoval() {
        val pendingAnchor = viewModel.pendingScrollAnchor.value.get()
        if (pendingAnchor != null && reservedTailSpace <= 0) {
            // Only recommend rows count, each measured through itemHeight.
            val heights = messageAdapter.currentList.mapIndexedNotNull { index, item ->
                (item as? RecommendItem)?.let { itemHeight(index, it) }
            }
            var height = 0
            for (value in heights) {
                height += value
            }
            if (height > 0) {
                reservedTailSpace = height
                val list = binding.chatList
                list.updatePadding(bottom = list.paddingBottom + height)
                AppLog.logDebug(
                    logTag(),
                    "preserveTailSpaceForRecommendRemoval: height=$height paddingBottom=${list.paddingBottom}"
                )
            }
        }
    }

    /**
     * Sizes the bottom padding so the anchor row can sit at the list's top even when little
     * content follows it.
     */
    fun recomputeTailPadding() {
        if (anchorMessageId == null) {
            return
        }
        if (reservedTailSpace > 0) {
            return
        }
        val (anchorHeight, tailHeight, viewportHeight) = measureAnchorLayout() ?: return
        // Example: viewport 1876, anchor 300 and tail 600 give 976 px of padding; once the content
        // below the anchor fills the viewport, the result is clamped to 0.
        var paddingBottom = viewportHeight - anchorHeight - tailHeight
        if (paddingBottom < 0) {
            paddingBottom = 0
        }
        val list = binding.chatList
        if (list.paddingBottom != paddingBottom) {
            list.updatePadding(bottom = paddingBottom)
            AppLog.logDebug(
                logTag(),
                "recomputeTailPadding: bh=$paddingBottom ch=$viewportHeight anchorHeight=$anchorHeight tailContentHeight=$tailHeight"
            )
        }
    }

    /**
     * Decides whether the to-bottom button shows.
     */
    fun updateAutoFollow() {
        val list = binding.chatList
        val waitingAnswer = viewModel.chatState.value == ChatViewModel.ChatState.Waiting &&
            !isAutoScrollSuppressed() && !userMessageTopPinned && !anchorSmoothScrolling
        // Without a drag, the button hides while an answer is followed, while the auto scroller
        // still has distance left, or while a fling settles.
        if (!userDragging) {
            if (waitingAnswer) {
                setToBottomButtonVisible(false)
                return
            }
            val scroller = autoScroller
            if ((scroller != null && scroller.accumulator.pending > 0.0) || scrollingToBottom ||
                list.scrollState == RecyclerView.SCROLL_STATE_SETTLING
            ) {
                setToBottomButtonVisible(false)
                return
            }
        }
        // Otherwise the button shows unless the list is at the bottom or within 20 dp of it (60 px
        // at density 3), or unless a pinned anchor has tail padding below it.
        val atBottom = isAtBottom(10)
        val remaining = remainingScrollDistance()
        val minDistance = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
        ).toInt()
        val paddingBottom = list.paddingBottom
        val pinned = userMessageTopPinned || anchorSmoothScrolling
        setToBottomButtonVisible(!(atBottom || remaining < minDistance || (pinned && paddingBottom != 0)))
    }

    /**
     * Keeps anchorMessageId, so tail padding is still computed from that message; the generation
     * bump cancels posted restores and completions.
     */
    fun releasePinnedUserMessageTop() {
        resetIdleSettleState()
        val wasPinned = userMessageTopPinned || anchorSmoothScrolling
        userMessageTopPinned = false
        anchorSmoothScrolling = false
        anchorGeneration++
        if (wasPinned) {
            AppLog.logDebug(logTag(), "releasePinnedUserMessageTop: user interaction")
        }
    }

    /**
     * Heights come from the HeightChange map first, then from a bound row with a positive height,
     * then from the item's estimatedHeight for rows off screen or not yet laid out.
     */
    fun itemHeight(position: Int, item: ListItem): Int {
        val measured = measuredHeights[item.getHost().messageId]
        if (measured == null) {
            val height = binding.chatList.findViewHolderForAdapterPosition(position)
                ?.itemView?.height?.takeIf { it > 0 }
            return height ?: item.estimatedHeight
        }
        return measured
    }

    fun restoreAnchorIfPinned() {
        if (userMessageTopPinned) restorePinnedUserMessageTop()
    }

    /**
     * Snaps the anchor row's top to the list's top padding.
     */
    private fun restorePinnedUserMessageTop() {
        val anchorId = anchorMessageId ?: return
        val index = messageAdapter.currentList.indexOfFirst { it.getHost().messageId == anchorId }
        if (index < 0) {
            return
        }
        val list = binding.chatList
        val manager = list.layoutManager as? LinearLayoutManager ?: return
        // A row that is not laid out is jumped to at offset 0.
        val view = manager.findViewByPosition(index)
        if (view == null) {
            manager.scrollToPositionWithOffset(index, 0)
            return
        }
        val decoratedTop = manager.getDecoratedTop(view)
        val paddingTop = list.paddingTop
        // Corrects only while pinned and not dragging. Example: decorated top 180 with top padding
        // 124 scrolls by 56; a difference of 0 does nothing.
        val correction = if (userMessageTopPinned && !userDragging) {
            (decoratedTop - paddingTop).takeIf { it != 0 }
        } else {
            null
        }
        if (correction != null) {
            list.scrollBy(0, correction)
            AppLog.logDebug(logTag(), "restorePinnedUserMessageTop: index=$index correction=$correction")
        }
    }

    /**
     * The list starts at alpha 0; the first call fades it in once. The flag is set before the
     * coroutine starts, so later calls return at once.
     */
    fun revealChatListIfFirst() {
        if (chatListRevealed) {
            return
        }
        val owner = viewLifecycleOwnerLiveData.value ?: return
        // With no view, nothing is revealed and the flag stays false.
        chatListRevealed = true
        owner.lifecycleScope.launch {
            // Waiting one frame lets the first scroll position be laid out before the list becomes
            // visible.
            awaitFrame()
            binding.chatList.animate().alpha(1.0f).setDuration(200L).start()
            delay(400.milliseconds)
            chatListRevealSettled = true
            updateAutoFollow()
        }
    }

    /**
     * Resolves a scroll for the list as it is now, using its own last id, without animation.
     */
    fun applyLatestAction() {
        val currentList = messageAdapter.currentList
        val controller = viewModel.scrollController
        applyAction(controller.resolveScrollTarget(currentList.lastOrNull()?.getHost()?.messageId, currentList, false), false)
    }

    // Shows the keyword's explanation over a blurred capture of the window and reports the click.
    fun onKeywordClick(term: String?, event: ChatEvent.KeywordClick) {
        runOnUiThreadSafely { MixedUiAction(0, this, event, term).invoke() }
        LambdaDispatcher(1, this, event).invoke(term)
    }

    /**
     * Runs the block in the view's lifecycle scope, on the main thread, and drops it when there is
     * no view. An Exception is logged, not rethrown.
     */
    fun runOnUiThreadSafely(block: () -> Unit) {
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch {
            try {
                block()
            } catch (e: Exception) {
                AppLog.logError(logTag(), "Safe UI update failed: ${e.message}")
            }
        }
    }

    /**
     * Places the last answer row with its top estimatedHeight px above the list's top; for
     * example, an estimate of 400 puts its top at -400. Lists with no answer are left as they are.
     */
    fun scrollToLastAnswer(list: List<ListItem>?) {
        val lastAnswer = list?.lastOrNull { it is ChatMessageItem } as? ChatMessageItem ?: return
        val index = list.indexOf(lastAnswer)
        AppLog.logInfo(logTag(), "size: ${list.size}, scroll to bottom, index: $index")
        (binding.chatList.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(index, -lastAnswer.estimatedHeight)
    }

    /**
     * Showing is ignored until the reveal has settled; hiding always goes through. The change runs
     * in the UI coroutine, and a repeated value changes nothing.
     */
    private fun setToBottomButtonVisible(visible: Boolean) {
        if (visible && !chatListRevealSettled) {
            return
        }
        runOnUiThreadSafely {
            if (toBottomVisible == visible) {
                return@runOnUiThreadSafely
            }
            toBottomVisible = visible
            binding.ivToBottom.animate().cancel()
            binding.ivToBottom.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Runs after a drag ends and only for the generation it was scheduled with, with no drag and
     * an idle list; it picks one of four ScrollState actions from the tail row's state.
     */
    fun settleUserScrollIdle(generation: Int) {
        val pending = idleSettleGeneration
        if (pending != null && pending == generation && generation == anchorGeneration && !userDragging) {
            val list = binding.chatList
            if (list.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }
            val manager = list.layoutManager as? LinearLayoutManager ?: return
            val lastIndex = messageAdapter.itemCount - 1
            if (lastIndex < 0) {
                resetIdleSettleState()
                return
            }
            val lastVisible = manager.findLastVisibleItemPosition() == lastIndex
            val itemView = list.findViewHolderForAdapterPosition(lastIndex)?.itemView
            val tailReady = itemView != null && itemView.height > 0
            val paddingBefore = list.paddingBottom
            if (tailReady) {
                recomputeTailPadding()
            }
            // The padding counts as unstable only when the tail row was laid out and recomputing
            // the padding changed it.
            val paddingStable = !(tailReady && paddingBefore != list.paddingBottom)
            // A last row that is visible but not laid out, or whose padding just moved, counts as
            // reached, so it leads to AwaitTailLayout rather than KeepSuppressed.
            val reachedTail = lastVisible && (!tailReady || !paddingStable || isAtBottom(10))
            val paddingBottom = list.paddingBottom
            // Trace: tail not visible → KeepSuppressed; visible, laid out, stable and padding 0 →
            // EnableAutoFollow; the same with padding → RestoreAnchor; visible but not ready or
            // moved → AwaitTailLayout.
            val action = if (!reachedTail) {
                ScrollState.KeepSuppressed
            } else if (tailReady && paddingStable) {
                if (paddingBottom == 0) ScrollState.EnableAutoFollow else ScrollState.RestoreAnchor
            } else {
                ScrollState.AwaitTailLayout
            }
            // Every decided action ends the settle; AwaitTailLayout instead retries on the next
            // animation frame.
            if (action != ScrollState.AwaitTailLayout) {
                resetIdleSettleState()
            } else {
                val state = idleRetryState
                val retryGeneration = state.generation
                // A retry is queued only for this generation, with nothing already queued and
                // fewer than 10 attempts; after the 10th, a warning is logged and the settle is
                // dropped.
                if (retryGeneration != null && retryGeneration == generation && !state.scheduled && state.attempts < 10) {
                    state.attempts++
                    state.scheduled = true
                    list.postOnAnimation {
                        idleRetryState.scheduled = false
                        settleUserScrollIdle(generation)
                    }
                } else {
                    val exhaustedGeneration = idleRetryState.generation
                    if (exhaustedGeneration != null && exhaustedGeneration == generation &&
                        !idleRetryState.scheduled && idleRetryState.attempts >= 10
                    ) {
                        AppLog.logWarn(logTag(), "settleUserScrollIdle: retry exhausted generation=$generation")
                        resetIdleSettleState()
                    }
                }
            }
            // RestoreAnchor re-pins the anchor and suppresses auto-follow, so streaming text does
            // not move the list away from it.
            when (action) {
                ScrollState.KeepSuppressed, ScrollState.AwaitTailLayout -> Unit
                ScrollState.EnableAutoFollow -> viewModel.scrollController.setAutoScrollSuppressed(false)
                ScrollState.RestoreAnchor -> {
                    viewModel.scrollController.setAutoScrollSuppressed(true)
                    userMessageTopPinned = true
                    anchorGeneration++
                    keepPinnedUserMessageTop()
                }
            }
            AppLog.logDebug(
                logTag(),
                "settleUserScrollIdle: action=$action tailReady=$tailReady paddingBottom=${list.paddingBottom}"
            )
        }
    }

    /**
     * The dialog lives in the child fragment manager; the message is deleted only when the confirm
     * button is chosen.
     */
    fun showDeleteConfirm(message: ChatMessage) {
        val fragmentManager = childFragmentManager
        val title = ResUtils.getString(R.string.aiChat_deleteMessageConfirmTitle)
        val content = ResUtils.getString(R.string.aiChat_deleteMessageConfirmDescription)
        val cancelText = ResUtils.getString(R.string.clientCommon_privacyCompliance_cancelAction)
        val confirmText = ResUtils.getString(R.string.common_delete)
        CommonDoubleButtonDialog.Launcher.show(fragmentManager, title, content, cancelText, confirmText) { confirmed ->
            if (confirmed) viewModel.deleteMessage(message)
        }
    }

    /**
     * Smooth-scrolls by twice the list height, and the list stops at its end. Skipped when a drag
     * started or a newer bottom scroll replaced this one.
     */
    fun continueScrollToBottom(generation: Int) {
        if (!userDragging && generation == scrollToBottomGeneration) {
            binding.chatList.smoothScrollBy(0, binding.chatList.height * 2)
        }
    }

    /**
     * Restores now and again on the next animation frame, since a height change can move rows once
     * more in the following layout; the second pass is skipped if the generation changed.
     */
    private fun keepPinnedUserMessageTop() {
        if (userMessageTopPinned && !userDragging) {
            restorePinnedUserMessageTop()
            val generation = anchorGeneration
            binding.chatList.postOnAnimation {
                if (generation == anchorGeneration) {
                    restorePinnedUserMessageTop()
                }
            }
        }
    }

    /**
     * Runs from a posted callback, so it first checks that the generation, the drag state and the
     * anchor id still match the request.
     */
    fun startUserMessageAnchorSmoothScroll(
        index: Int,
        messageId: String,
        generation: Int,
        layoutManager: LinearLayoutManager
    ) {
        if (generation == anchorGeneration && !userDragging && messageId == anchorMessageId) {
            val list = binding.chatList
            anchorSmoothScrolling = true
            // SNAP_TO_START brings the row's top to the list's top; the deceleration time is
            // clamped to 180–450 ms.
            val smoothScroller = object : LinearSmoothScroller(list.context) {
                override fun calculateTimeForDeceleration(dx: Int): Int {
                    return super.calculateTimeForDeceleration(dx).coerceIn(180, 450)
                }

                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = index
            layoutManager.startSmoothScroll(smoothScroller)
            // If the list is already idle on the next frame, for example because the row was in
            // place, the pin completes here; otherwise the idle scroll state completes it.
            list.postOnAnimation {
                if (generation == anchorGeneration && list.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    completeUserMessageAnchorScroll()
                }
            }
        }
    }

    /**
     * Pixels left to scroll down. Example: range 5000, extent 1800 and offset 3000 leave 200.
     */
    fun remainingScrollDistance(): Int {
        val list = binding.chatList
        return list.computeVerticalScrollRange() - list.computeVerticalScrollExtent() - list.computeVerticalScrollOffset()
    }

    internal fun handlerRecommendMessageEvent(event: RecommendEvent) {
        when (event) {
            is RecommendEvent.RecommendClick -> {
                // A click hides the recommend row and sends the suggestion as a query, then
                // reports it unless the reporter runs in its SIT environment.
                viewModel.dismissRecommend()
                sendQuery(event.suggestion, "query_recommend", "query_recommend")
                val helper = eventHelper
                val text = event.suggestion
                if (helper.isSitEnv) {
                    AppLog.logInfo("Sig-Event-Helper", "reportRecommendClicked: Skip reporting in SIT environment")
                } else {
                    val trackEvent = helper.newEventBuilder()
                    trackEvent.eventId = 89534
                    trackEvent.put("content", text)
                    Tracker.getInstance().track(trackEvent)
                    AppLog.logInfo("Sig-Event-Helper", "reportRecommendClicked: recommend=$text")
                }
                AppLog.logInfo(logTag(), "[\u63a8\u8350\u5185\u5bb9\u70b9\u51fb]: $text")
            }
            is RecommendEvent.RecommendView -> {
                // Impressions are reported unless the reporter runs in its SIT environment.
                val helper = eventHelper
                if (helper.isSitEnv) {
                    AppLog.logInfo("Sig-Event-Helper", "reportRecommendViewed: Skip reporting in SIT environment")
                } else {
                    val trackEvent = helper.newEventBuilder()
                    trackEvent.eventId = 89533
                    trackEvent.eventType = EventType.IMPRESSION
                    Tracker.getInstance().track(trackEvent)
                    AppLog.logInfo("Sig-Event-Helper", "reportRecommendViewed")
                }
                AppLog.logInfo(logTag(), "[\u63a8\u8350\u5185\u5bb9\u53ef\u89c1]")
            }
            is RecommendEvent.HeightChange -> {
                // A new row height re-pads the tail, re-runs a pending idle settle with its own
                // generation, keeps the pin and updates the button after the next frame.
                measuredHeights[event.messageId] = event.newHeight
                recomputeTailPadding()
                val generation = idleSettleGeneration
                if (generation != null) {
                    settleUserScrollIdle(generation)
                }
                keepPinnedUserMessageTop()
                binding.chatList.postOnAnimation { updateAutoFollow() }
            }
        }
    }

    /**
     * Returns true once for the row chosen in onMessagesChanged and clears the id, so later binds
     * of that row do not animate.
     */
    internal fun consumeRecommendInsertionAnimation(item: RecommendItem): Boolean {
        if (pendingRecommendAnimationId != item.getHost().messageId) {
            return false
        }
        pendingRecommendAnimationId = null
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logInfo(logTag(), "onDestroy")
    }

    /**
     * Detaches listeners and callbacks while binding is still valid, then resets all scroll state
     * so a recreated view starts hidden and unpinned; the generation bumps turn posted work into
     * no-ops.
     */
    override fun onDestroyView() {
        viewModel.setPageVisible(false)
        binding.chatList.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        faceLottieController.release()
        autoScroller?.stop()
        autoScroller = null
        val hideRunnable = toBottomHideRunnable
        if (hideRunnable != null) {
            binding.ivToBottom.removeCallbacks(hideRunnable)
        }
        toBottomHideRunnable = null
        toBottomVisible = null
        binding.ivToBottom.animate().cancel()
        binding.chatList.clearOnScrollListeners()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, null)
        emptyView = null
        pendingRecommendAnimationId = null
        reservedTailSpace = 0
        measuredHeights.clear()
        anchorMessageId = null
        userDragging = false
        userMessageTopPinned = false
        anchorSmoothScrolling = false
        scrollingToBottom = false
        resetIdleSettleState()
        chatListRevealed = false
        chatListRevealSettled = false
        anchorGeneration++
        scrollToBottomGeneration++
        super.onDestroyView()
    }

    /**
     * The soft-input listener registered in onResume is removed here, and auto-scrolling stops
     * while the page is paused.
     */
    override fun onPause() {
        viewModel.setPageVisible(false)
        autoScroller?.stop()
        super.onPause()
        AppLog.logInfo(logTag(), "onPause")
        KeyboardUtils.unregisterSoftInputChangedListener(activity)
        viewModel.isPageActive = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.setPageVisible(true)
        AppLog.logInfo(logTag(), "onResume: isPageShowed=$isPageShowed scene=${pageArgs.chatScene}")
        // When phone binding is enabled, the bind service, if one is loaded, prefetches what it
        // needs.
        if (ConfigSyncManager.isSigChatBindPhoneEnabled()) {
            val service = ServiceLoader.with(PhoneBindHandler::class.java).service
            service?.prefetchForBindIfNeeded()
        }
        // On a resume after the first one, focus and keyboard are dropped.
        if (isPageShowed) {
            binding.chatInputView.findFocus()?.clearFocus()
            KeyboardUtils.hideSoftInput(binding.chatInputView)
            // Below Android 11, the root's keyboard padding is cleared by hand, and the tail
            // padding is recomputed after the next layout.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                keyboardVisible = false
                val root = binding.root
                if (root.paddingBottom != 0) {
                    root.setPadding(0, 0, 0, 0)
                    binding.chatList.post { recomputeTailPadding() }
                }
            }
        }
        // Registered again on each resume and removed in onPause.
        KeyboardUtils.registerSoftInputChangedListener(activity) { height -> keyboardVisible = height > 0 }
        val model = viewModel
        // The view model is shared at activity scope, so each resume points its args, reporters
        // and conversation listener back at this page.
        viewModel.pageArgs = pageArgs
        model.eventReporter = eventHelper
        model.messageProvider.chatManager = eventHelper
        model.isPageActive = true
        RecommendManager.conversationListeners[model.conversationId] = model.conversationLoader
        val repository = model.repository()
        // The repository preloads on a background thread, and the resume flush runs on the view
        // model's IO dispatcher.
        ThreadUtils.runInBackground { repository.preload() }
        model.viewModelScope.launch(model.ioDispatcher) { runFragmentResumeFlush(model) }
        val binding = binding
        // In dialog mode, the input bar is lifted above the navigation bar.
        if (viewModel.isDialogMode()) {
            binding.chatInputView.updatePadding(bottom = ImmersionBar.getNavigationBarHeight(this))
        } else {
            binding.chatInputView.updatePadding(bottom = 0)
        }
        // In the empty state, suggestions are reloaded only when all three suggestion texts are
        // empty.
        if (binding.commonStateView.currentState == CommonStateView.ViewState.EMPTY) {
            val emptyView = emptyView
            val suggestionsMissing = emptyView != null &&
                emptyView.binding.emptySug1.text.isNullOrEmpty() &&
                emptyView.binding.emptySug2.text.isNullOrEmpty() &&
                emptyView.binding.emptySug3.text.isNullOrEmpty()
            if (suggestionsMissing) {
                bindRecommendMessages()
            }
        }
        // The view model holds messages that the adapter does not show yet.
        val hasPendingMessages = messageAdapter.currentList.isEmpty() && !model.messages.value.isNullOrEmpty()
        // The first-show jump to the bottom is skipped for sport summaries, the run_trend_insight
        // scene, pages with a message to insert, and deeplink anchors.
        val scrollToBottom = hasPendingMessages && !isPageShowed && !model.isSportSummary() &&
            model.pageArgs.chatScene != "run_trend_insight" &&
            model.pageArgs.insertMessage.isNullOrEmpty() &&
            model.scrollController.anchorMsgId(MessageTrigger.Deeplink).isNullOrEmpty()
        // Outside restore and dialog mode, the list is resubmitted on each re-show or when
        // messages are pending.
        if (!model.pendingRestore && (isPageShowed || hasPendingMessages) && !model.isDialogMode()) {
            val lastId = messageAdapter.currentList.lastOrNull()?.getHost()?.messageId
            preserveTailSpaceForRecommendRemoval()
            messageAdapter.submitList(model.messages.value) {
                if (scrollToBottom) {
                    applyAction(ScrollCommand.ToBottom(false), false)
                } else {
                    applyAction(model.scrollController.resolveScrollTarget(lastId, messageAdapter.currentList, false), false)
                }
                revealChatListIfFirst()
            }
        }
        // Records the entry time per note id and reports an impression; nothing is reported
        // without a note id or in the SIT environment.
        if (model.isSportSummary()) {
            val helper = eventHelper
            val noteId = model.pageArgs.noteId
            if (helper.isSitEnv) {
                AppLog.logInfo("Sig-Event-Helper", "reportEnterSportSummary: Skip reporting in SIT environment")
            } else if (noteId != null) {
                helper.enterTimes[noteId] = SystemClock.elapsedRealtime()
                val trackEvent = helper.newEventBuilder()
                trackEvent.eventId = 87417
                trackEvent.put("scene", "sport_summary")
                trackEvent.put("content", noteId)
                trackEvent.eventType = EventType.IMPRESSION
                Tracker.getInstance().track(trackEvent)
                AppLog.logInfo("Sig-Event-Helper", "reportEnterSportSummary: noteId=$noteId")
            }
        }
        val inputView = binding.chatInputView
        // Any stored value other than "Voice", missing included, restores keyboard input.
        val inputMode = if (KeyValueStore.getDefault().getString("last_input_mode", "Keyboard") == "Voice") {
            ChatInputView.InputMode.Voice
        } else {
            ChatInputView.InputMode.Keyboard
        }
        if (inputMode != inputView.inputMode) {
            inputView.setInputMode(inputMode)
        }
        // The training strip is shown and refreshed only on re-shows of the main page.
        if (!viewModel.isDialogMode() && isPageShowed) {
            binding.trainingPlanStrip.visibility = View.VISIBLE
            TrainingPlanEventBus.post(TrainingPlanEvent.Refresh())
        }
        // Set last, so every check above still sees whether this is the first show.
        isPageShowed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page counts as visible only from onResume.
        viewModel.setPageVisible(false)
        binding.chatList.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        val controller = faceLottieController
        val root = binding.root
        val lottieView = binding.sharedDotLottieFace
        // The controller outlives each view, so it is released before being attached to this
        // view's root and lottie view.
        controller.release()
        controller.container = root
        controller.lottieView = lottieView
        val stateListener = FinalStateCallback(controller)
        lottieView.stateListenerEnabled = true
        lottieView.stateListener = stateListener
        root.viewTreeObserver.addOnPreDrawListener(controller.preDrawListener)
        val model = viewModel
        model.pageArgs = pageArgs
        // Runs after pageArgs is set, since initialisation may read them.
        model.initViewModel()
        val args = pageArgs
        val repository = model.repository()
        if (repository is RemoteChatRepository) {
            repository.bizParams = args.bizParams
        }
        // Pads the root by the keyboard height minus the navigation bar; for example, a keyboard
        // of 900 and a bar of 130 give 770, and a keyboard no taller than the bar gives 0.
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            keyboardVisible = imeBottom > 0
            v.setPadding(0, 0, 0, if (imeBottom > navigationBarHeight) imeBottom - navigationBarHeight else 0)
            insets
        }
        viewModel.scrollController.setAutoScrollSuppressed(false)
        val viewBinding = binding
        val context = context
        if (context != null) {
            // An empty click listener makes the root clickable, so taps on empty space stop at it.
            viewBinding.root.setOnClickListener { }
            // The status bar height comes from the system dimension; it is 0 when none is found.
            val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (identifier > 0) {
                context.resources.getDimensionPixelSize(identifier)
            } else {
                0
            }
            viewBinding.chatTopLayout.setPadding(0, statusBarHeight, 0, 0)
            if (!viewModel.isDialogMode()) {
                val strip = viewBinding.trainingPlanStrip
                // The composition is disposed when the view tree's lifecycle is destroyed; a
                // change in strip height changes the viewport, so the tail padding is recomputed.
                strip.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                strip.setContent {
                    TrainingPlanStrip(statusBarHeight, viewBinding)
                }
                strip.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
                    if (bottom - top != oldBottom - oldTop) {
                        recomputeTailPadding()
                    }
                }
            }
            val dialogMode = viewModel.isDialogMode()
            val chatEmptyView = ChatEmptyView(context)
            chatEmptyView.setOnSugClickListener { sendQuery(it) }
            // The state view is pushed down 50 dp in dialog mode and not at all otherwise.
            val stateMarginTop = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, if (dialogMode) 50f else 0f, Resources.getSystem().displayMetrics
            ).toInt()
            val stateView = viewBinding.commonStateView
            stateView.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = stateMarginTop }
            stateView.loadingConfig = CommonStateView.LoadingConfig(R.layout.layout_chat_loading)
            stateView.errorConfig = CommonStateView.ErrorConfig(onRetryClick = { bindRecommendMessages() })
            emptyView = chatEmptyView
            stateView.setEmptyView(chatEmptyView)
            // The fade mask is 86 dp tall in dialog mode and 180 dp on the main page.
            val fadeHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, if (dialogMode) 86f else 180f, Resources.getSystem().displayMetrics
            ).toInt()
            val fadeMask = viewBinding.topFadeMask
            val layoutParams = fadeMask.layoutParams
            if (layoutParams != null) {
                layoutParams.height = fadeHeight
                fadeMask.layoutParams = layoutParams
                fadeMask.requestLayout()
            }
            fadeMask.setImageResource(if (dialogMode) R.drawable.bg_sig_fade_top_tiny else R.drawable.bg_sig_top_fade)
            val historyButton = viewBinding.chatHistory
            historyButton.visibility = View.GONE
            historyButton.setOnClickListener { }
            val refreshLayout = viewBinding.smartRefreshLayout
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setEnableRefresh(true)
            // Pull-to-refresh loads older history; load-more is off.
            refreshLayout.setOnRefreshListener(OnRefreshListener {
                historyLoading = true
                viewModel.loadHistory()
            })
            refreshLayout.setRefreshHeader(ChatRefreshHeader(refreshLayout.context))
            // This top padding is the line the anchor row pins to, and measureAnchorLayout
            // subtracts it from the viewport.
            val listTopPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                if (viewModel.isDialogMode()) 20f else 124f,
                Resources.getSystem().displayMetrics
            ).toInt()
            val list = viewBinding.chatList
            list.setPadding(list.paddingLeft, listTopPadding, list.paddingRight, list.paddingBottom)
            list.itemAnimator = null
            list.adapter = messageAdapter
            list.layoutManager = LinearLayoutManager(list.context, RecyclerView.VERTICAL, false)
            list.itemAnimator = null
            // Hidden until revealChatListIfFirst fades it in.
            list.alpha = 0.0f
            list.addOnScrollListener(scrollListener)
            // The to-bottom button runs an animated bottom scroll.
            viewBinding.ivToBottom.setOnClickListener { applyAction(ScrollCommand.ToBottom(true), true) }
            viewBinding.chatInputView.chatInputActionListener = ChatInputListener(viewBinding, this)
            viewBinding.inputShadow.setOnClickListener { KeyboardUtils.hideSoftInput(viewBinding.chatInputView) }
            val voiceInputView = viewBinding.voiceInputView
            if (viewModel.isDialogMode()) {
                voiceInputView.updatePadding(bottom = ImmersionBar.getNavigationBarHeight(this))
            }
            voiceInputView.setVoiceResultListener(VoiceInputListener(this))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            faceLottieController.preload(requireContext())
        }
        // In dialog mode the collectors start 300 ms later; each one runs as its own coroutine in
        // the view's lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch {
            if (viewModel.isDialogMode()) {
                delay(300.milliseconds)
            }
            val fragment = this@ChatFragment
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = ChatListCollector(fragment))
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = PageStateObserveJob(fragment))
            fragment.viewLifecycleOwner.lifecycleScope.launch { initObserveFlowCoroutine(fragment) }
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = RecommendObserveJob(fragment))
            fragment.viewLifecycleOwner.lifecycleScope.launch { pendingLightPushCoroutine(fragment) }
            fragment.viewLifecycleOwner.lifecycleScope.launch { InitObserveContinuation.run(fragment) }
            // A pending restore reloads the conversation and registers recommend and account
            // listeners before the flag is cleared.
            if (viewModel.pendingRestore) {
                val chatModel = viewModel
                chatModel.restore()
                val chatRepository = chatModel.repository()
                ThreadUtils.runInBackground { chatRepository.preload() }
                chatModel.pendingRestore = false
                val key = chatModel.conversationId
                RecommendManager.conversationListeners[key] = chatModel.conversationLoader
                AppLog.logDebug("Sig-Util-Recommend", "Registered conversation listener: $key")
                AccountManager.addListener(ConversationListener(chatModel))
            } else if (pageArgs.chatScene == "sport_summary") {
                // Sport summaries start their own flow instead of showing stored messages.
                viewModel.startSportSummary(true)
            } else {
                // With no messages and nothing to insert, the empty list goes through
                // onMessagesChanged for the empty and error checks.
                if (viewModel.messages.value.isNullOrEmpty() && viewModel.pageArgs.insertMessage.isNullOrEmpty()) {
                    onMessagesChanged(viewModel.messages.value)
                    return@launch
                }
                val hasInsertMessage = viewModel.pageArgs.insertMessage != null
                messageAdapter.submitList(viewModel.messages.value) {
                    if (hasInsertMessage) {
                        resolveScrollAnchor(null)
                    } else {
                        applyLatestAction()
                    }
                    revealChatListIfFirst()
                }
            }
        }
    }

    private fun applyAction(action: ScrollCommand, animated: Boolean) {
        when (action) {
            ScrollCommand.Idle -> Unit
            is ScrollCommand.ToBottom -> {
                // Bottom scrolls stop auto-scrolling first and bump the bottom-scroll generation
                // through prepareScrollToBottom.
                autoScroller?.stop()
                if (animated) {
                    autoScroller?.stop()
                    prepareScrollToBottom()
                    val generation = scrollToBottomGeneration
                    val list = binding.chatList
                    // The animated path waits for the next pre-draw, so the smooth scroll starts
                    // from the updated layout.
                    OneShotPreDrawListener.add(list) { continueScrollToBottom(generation) }
                } else {
                    autoScroller?.stop()
                    prepareScrollToBottom()
                    val generation = scrollToBottomGeneration
                    // Before the first reveal, the list jumps to its last row synchronously and is
                    // revealed after the next post; once it is revealed, the jump is posted and
                    // checked against the generation.
                    if (!chatListRevealed) {
                        val lastIndex = messageAdapter.itemCount - 1
                        if (lastIndex >= 0) {
                            (binding.chatList.layoutManager as? LinearLayoutManager)
                                ?.scrollToPositionWithOffset(lastIndex, 0)
                            binding.chatList.post {
                                if (generation == scrollToBottomGeneration) {
                                    revealChatListIfFirst()
                                }
                            }
                        }
                    } else {
                        binding.chatList.post {
                            if (generation == scrollToBottomGeneration) {
                                val lastIndex = messageAdapter.itemCount - 1
                                if (lastIndex >= 0) {
                                    binding.chatList.scrollToPosition(lastIndex)
                                }
                            }
                        }
                    }
                    AppLog.logDebug(logTag(), "Scrolling to bottom, accumulated scroll distance reset to 0")
                }
            }
            is ScrollCommand.ToPosition -> {
                autoScroller?.stop()
                // Only top alignment from a user send or light push pins with a smooth scroll;
                // every other position jumps to offset 0 after a post.
                val pinToTop = action.align == ScrollAnchor.Top &&
                    (action.source == MessageTrigger.UserSend || action.source == MessageTrigger.LightPush)
                if (pinToTop) {
                    val index = action.index
                    autoScroller?.stop()
                    val list = binding.chatList
                    val item = messageAdapter.currentList.getOrNull(index)
                    if (item != null) {
                        val messageId = item.getHost().messageId
                        if (messageId != null) {
                            list.stopScroll()
                            val generation = anchorGeneration
                            // Posted so the new row is laid out first; the captured generation
                            // lets a newer pin or release cancel it.
                            list.post {
                                val manager = list.layoutManager as? LinearLayoutManager ?: return@post
                                startUserMessageAnchorSmoothScroll(index, messageId, generation, manager)
                            }
                        }
                    }
                } else {
                    binding.chatList.stopScroll()
                    binding.chatList.post {
                        (binding.chatList.layoutManager as? LinearLayoutManager)
                            ?.scrollToPositionWithOffset(action.index, 0)
                    }
                }
            }
            is ScrollCommand.FollowGrowth -> {
                // Growth of the last row is followed only with no pin, follow not suppressed, a
                // non-empty list, positive growth and no tail padding.
                val itemHeight = action.itemHeight
                if (!userMessageTopPinned && !anchorSmoothScrolling) {
                    val suppressed = isAutoScrollSuppressed()
                    val diff = action.delta
                    if (suppressed) {
                        AppLog.logDebug(
                            logTag(),
                            "checkAutoScroll skip: autoScrollSuppressed, itemHeight=$itemHeight diff=$diff rect=${action.rect}"
                        )
                    } else if (messageAdapter.itemCount == 0) {
                        AppLog.logDebug(logTag(), "checkAutoScroll skip: empty adapter")
                    } else if (diff <= 0) {
                        AppLog.logDebug(logTag(), "checkAutoScroll skip: shrink diff=$diff")
                    } else {
                        val list = binding.chatList
                        if (list.paddingBottom > 0) {
                            AppLog.logDebug(logTag(), "checkAutoScroll skip: paddingBottom=${list.paddingBottom} > 0")
                        } else {
                            // Growth is added to the scroller's pending distance (a diff of 48
                            // adds 48.0), and its frame runnable starts only if it is not already
                            // running.
                            var scroller = autoScroller
                            if (scroller == null) {
                                scroller = AutoScroller(list) { !isAutoScrollSuppressed() && !userDragging }
                                autoScroller = scroller
                            }
                            if (scroller.canScroll() && diff > 0) {
                                val accumulator = scroller.accumulator
                                if (diff > 0) {
                                    accumulator.pending += diff.toDouble()
                                }
                                if (!scroller.running) {
                                    scroller.startTime = SystemClock.uptimeMillis()
                                    if (!scroller.running) {
                                        scroller.running = true
                                        scroller.recyclerView.postOnAnimation(scroller.frameRunnable)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    AppLog.logDebug(logTag(), "checkAutoScroll skip: user message top pinned")
                }
            }
        }
        AppLog.logDebug(logTag(), "applyAction: $action")
    }

    /**
     * Recommend results feed onMessagesChanged; an Exception thrown by the call is logged.
     */
    fun bindRecommendMessages() {
        try {
            viewModel.loadRecommendMessages { list -> onMessagesChanged(list) }
        } catch (e: Exception) {
            AppLog.logError(logTag(), "Error binding recommend messages: ${e.message}")
        }
    }

    /**
     * Receives the list's raw RecyclerView scroll states.
     */
    interface ScrollStateListener {
        fun onScrollStateChanged(newState: Int)
    }

    companion object {
        /**
         * Forwards to the instance method with the same blank-text check.
         */
        fun sendMessage(fragment: ChatFragment, text: String?, source: String? = null, referMessage: ReferMessage? = null) {
            fragment.sendMessage(text, source, referMessage)
        }

        /**
         * One list in the companion object: every listener receives the scroll state changes of
         * every ChatFragment list.
         */
        val scrollStateListeners = ArrayList<ScrollStateListener>()

        /**
         * Wraps a new page in the full-screen dialog; if a fragment with the dialog's tag already
         * exists, nothing is added. The commit is allowed after the state was saved.
         */
        fun launch(
            fm: FragmentManager,
            args: ChatPageArgs?,
            dismissCallback: (() -> Unit)? = null,
        ) {
            val chatPageArgs = args ?: ChatPageArgs()
            val fragment = ChatFragment(chatPageArgs)
            val title = args?.title
            val titleImage = args?.picUrl
            if (fm.findFragmentByTag("Sig-Dlg-FullScreen") == null) {
                val dialog = ChatFullScreenDialogFragment().apply {
                    this.contentFragment = fragment
                    this.title = title
                    this.imageUrl = titleImage
                    this.onDismiss = dismissCallback
                }
                fm.beginTransaction().add(android.R.id.content, dialog, "Sig-Dlg-FullScreen")
                    .commitAllowingStateLoss()
            }
        }
    }
}

/**
 * The training plan's day strip above the list. The container calls back when the plan is deleted,
 * and the strip then hides (a plan update shows it again, see InitObserveContinuation).
 */
@Composable
private fun TrainingPlanStrip(itemSpacing: Int, binding: FragmentChatLayoutBinding) {
    // Remembered per binding, so recompositions reuse the same callback.
    val onPlanDeleted = remember(binding) { { binding.trainingPlanStrip.visibility = View.GONE } }
    TrainingTabDayStripContainer(itemSpacing, onPlanDeleted)
}
