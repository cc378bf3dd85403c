/*
 * Binds AI chat messages to a row that shows the thinking progress, streamed content blocks, the
 * avatar animation, a timestamp and selectable text. A full bind goes through ViewHolder.bind,
 * while partial updates arrive as payload keys in onBindViewHolder and rerun only the steps tied
 * to each key. scheduleStateLoad opens one stream per message id through ChatStreamController, and
 * each delivered state goes to applyThinkingState. applyThinkingState stores it in thinkingState
 * and then refreshes the progress, avatar state, avatar and content, in that order. resetPending
 * cancels the stream and drops that state on retry, on detach and for messages without an id. The
 * binder's exposedMessageIds and ReportDeduplicator are shared by every holder it creates, so
 * deduplication spans all rows.
 */
package com.dorbevo.sigma.chat.binder

import app.log.AppLog

import adapter.ItemBinder
import chat.ChatMessageItem
import aichat.AiMessageLifecycleState
import aichat.AiMessageStage
import aichat.ChatStreamController
import aichat.ContentBlockRenderModel
import aichat.ContentLoadState
import aichat.Cancellable
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.midautumn.SharedThinkingAnimationController
import app.chat.midautumn.MidAutumnAvatarController
import app.chart.model.ThinkingBlock
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder
import com.dorbevo.sigma.chat.databinding.MessageAiLayoutBinding
import com.dorbevo.sigma.chat.view.ChatMainBubblePopup
import com.lorvodex.utils.XYUtilsCenter
import app.typetoken.StringTypeToken
import app.config4.TimeText
import config.ConfigCenter
import java.lang.ref.WeakReference
import app.evnorex.ConversationRegistry
import app.evnorex.GlossaryFetcher
import kotlinx.coroutines.launch
import app.speech2.ActionItem
import com.dorbevo.sigma.view.selection.TextSelectionLayout
import app.ui.state.AvatarState
import report.ReportDeduplicator
import res.ResUtils
import aichat.blockText

class AiMessageItemBinder(
        val messageHelper: ChatStreamController,
        val avatarStateManager: SharedThinkingAnimationController,
        val onItemAction: (ChatEvent) -> Unit,
        val textProvider: () -> String,
        val actionHandler: (String, String, String, (Boolean) -> Unit) -> Boolean
) : ItemBinder<ChatMessageItem>() {

    /**
     * Ids that have already produced an impression event. TrackExposeFunction adds to this set, so
     * each id is tracked at most once for the life of this binder.
     */
    val exposedMessageIds: MutableSet<String> = mutableSetOf()
    /**
     * A single tracker shared by every holder's ShouldReportFunction, so a given report key counts
     * as new only once across all rows.
     */
    val reportTracker = ReportDeduplicator()

    override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
    ): BaseSigMsgViewHolder<ChatMessageItem> {
        val binding = MessageAiLayoutBinding.inflate(inflater, parent, false)
        
        // Enable text selection for AI messages
        binding.tvMarkdown.setTag(com.ixrara.slytherin.core.R.id.support_text_selection, true)
        
        // Each holder gets its own function objects, but both wrap the binder's shared
        // deduplication state shown above.
        return ViewHolder(
                binding,
                messageHelper = messageHelper,
                avatarStateManager = avatarStateManager,
                onAction = onItemAction,
                textProvider = textProvider,
                reportHandler = actionHandler,
                exposeHandler = ShouldReportFunction(reportTracker),
                bubbleExposeHandler = TrackExposeFunction(this)
        )
    }

    /**
     * Handles partial rebinds. Each payload key reruns only the work that depends on it, and
     * unknown keys are ignored.
     */
    override fun onBindViewHolder(
            holder: BaseSigMsgViewHolder<ChatMessageItem>,
            item: ChatMessageItem,
            payloads: Map<String, Any?>
    ) {
        if (holder is ViewHolder) {
            AppLog.logDebug("Sig-Binder-VM-AiMsg", "onBindViewHolder with payloads for item " + item.message.messageId)
            holder.item = item
            if (!item.needRetry) {
                // If any stream-related key is present and the item is not retrying, the common
                // refresh runs first: progress, then stream start or reuse, then avatar state,
                // then avatar. The per-key loop below then runs as well, so a content payload ends
                // with bindContent after this refresh.
                if (payloads.containsKey("last_message") ||
                        payloads.keys.any { key -> key == "content" || key == "reasoning" || key == "show_loading" || key == "loading_part" }
                ) {
                    // scheduleStateLoad does not open a second stream when one is already in
                    // flight for the same id. It only re-applies the cached state.
                    holder.bindGeneration(item, holder.thinkingState)
                    holder.scheduleStateLoad(item)
                    holder.handleEvent(holder.resolveRenderState(item))
                    holder.bindAvatar(item)
                }
            }
            payloads.keys.forEach { key ->
                when (key) {
                    "content" -> {
                        if (!item.needRetry) {
                            holder.bindContent(item)
                        }
                    }

                    "loading_part", "show_loading" -> {
                        holder.bindThinking(item)
                    }

                    "last_message" -> {
                        holder.bindGeneration(item, holder.thinkingState)
                        holder.scheduleStateLoad(item)
                        holder.handleEvent(holder.resolveRenderState(item))
                        holder.bindAvatar(item)
                    }

                    "timestamp" -> {
                        holder.bindTimestamp(item)
                    }

                    "reasoning" -> {
                        // Re-applies the cached state, which itself rebinds progress, avatar and
                        // content. Nothing happens before the first state arrives.
                        holder.thinkingState?.let { v -> holder.applyThinkingState(v) }
                    }

                    "need_retry" -> {
                        // Stops the avatar and drops the stream and its cached state. bindAvatar
                        // then sees no lifecycle state, and needRetry makes it pick the dot-lottie
                        // path.
                        holder.typingController.reset()
                        holder.resetPending()

                        // Runs on the main thread
                        val rebindRunnable = Runnable { holder.bindAvatar(item) }
                        // bindAvatar touches views, so it runs at once on the main thread and is
                        // posted to the main looper from any other thread.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            rebindRunnable.run()
                        } else {
                            Handler(Looper.getMainLooper()).post(rebindRunnable)
                        }
                    }
                    "clear_selection" -> {
                        // renderContent dismisses the bubble popup and clears every selection in
                        // the row.
                        holder.renderContent()
                    }
                }
            }
        } else {
            // Holders of another type get a full bind, because the payload steps need this
            // ViewHolder's methods.
            AppLog.logWarn("Sig-Binder-VM-AiMsg", "onBindViewHolder with payloads: Holder is not ViewHolder for item ${item.message.messageId}")
            holder.bind(item)
        }
    }

    /**
     * Holds one message row. The stream fields tie async state to one message id, and the
     * bindGeneration counter guards the keyword callback against rebinds.
     */
    class ViewHolder(
            @JvmField val binding: MessageAiLayoutBinding,
            val messageHelper: ChatStreamController,
            val avatarStateManager: SharedThinkingAnimationController,
            @JvmField val onAction: (ChatEvent) -> Unit,
            val textProvider: () -> String,
            val reportHandler: (String, String, String, (Boolean) -> Unit) -> Boolean,
            val exposeHandler: ShouldReportFunction,
            val bubbleExposeHandler: TrackExposeFunction
    ) : BaseSigMsgViewHolder<ChatMessageItem>(binding.root) {

        /** Request that loads the lifecycle state of [currentMessageId]. */
        var pendingRequest: Cancellable? = null

        /** Tracks the messageId whose state request has been initiated. */
        var currentMessageId: String? = null
        /**
         * The last lifecycle state delivered by the stream for currentMessageId. It is null until
         * the first delivery and again after resetPending. Most readers accept it only when its
         * messageId matches the bound item, because a recycled holder can still hold the previous
         * message's state.
         */
        var thinkingState: AiMessageLifecycleState? = null

        /**
         * Incremented on every bind. Guards against async callbacks from previous
         * binds that arrive late.
         */
        var bindGeneration: Int = 0

        /**
         * Created on first access. Both renderContent and detach access it, so it exists once
         * either of them has run.
         */
        val popupWindow by lazy { ChatMainBubblePopup(binding.root.context) }

        /**
         * Bound to one message label at a time through bindTypingState. It is reset on detach and
         * on retry.
         */
        val typingController = MidAutumnAvatarController(binding.dotLottieFace, binding.midAutumnAvatarContainer)

        companion object {
            const val NONE = 0
        }

        // ── View Lifecycle ───────────────────────────────────────────────────────

        override fun attach() {
            // If the shared avatar controller's current key is this message, it takes a weak
            // reference to this row's face view and makes the view visible. The weak reference
            // does not keep a recycled view alive.
            super.attach()
            val myAvatar = binding.dotLottieFace
            val itemId = item.getLabel()
            if (avatarStateManager.currentKey == itemId) {
                avatarStateManager.currentImage = WeakReference(myAvatar)
                myAvatar.alpha = 1f
                avatarStateManager.updateVisibility()
            }
            val modelText = item.message.messageId
            val retrying = item.needRetry
            // Resumes state loading when the row comes back on screen, unless the id is blank or
            // the item is retrying. An in-flight request for the same id is reused, not restarted.
            if (!modelText.isBlank() && !retrying) {
                scheduleStateLoad(item)
            }
        }

        override fun bind(item: ChatMessageItem) {
            super.bind(item)

            // Holders are recycled, so pending markdown work and keywords from the previous item
            // are cleared first.
            binding.tvMarkdown.cancelPending()
            binding.tvMarkdown.setKeywords(emptyList(), null)
            binding.fiveAreaView.visibility = View.GONE
            updateContentMargin()
            binding.retryBtn.visibility = View.GONE
            binding.generateByAiTips.visibility = View.GONE
            // Ensure selection layout is enabled for text selection and long-press support
            binding.selectionLayout.isEnabled = true
            // The listener is also kept in selectionHandler for later use by this holder.
            binding.selectionLayout.setParentScrollBridge(AiMessageActionListener(this).also { selectionHandler = it })

            binding.richContentBlock.release()
            binding.richContentBlock.visibility = View.GONE

            // Each bind increments the counter, and the keyword callback captures the new value.
            // For example, bind A sets 3 and a rebind to B sets 4. A's late callback then compares
            // 3 with 4 and drops its keywords.
            val generation = ++bindGeneration
            // A failed load answers null (ConversationRegistry.notifyListCallbacks): no keywords are set then.
            val onKeywordsReady: (List<String>?) -> Unit = { keywords ->
                if (generation == bindGeneration && keywords != null) {
                    binding.tvMarkdown.setKeywords(keywords, null)
                }
            }
            // Keywords come from one of three sources, tried in order. First the cached list. Next
            // a list built from loaded conversations, which is then cached. Otherwise the callback
            // is queued until a glossary load answers it.
            val cachedKeywords = ConversationRegistry.conversationIds
            if (cachedKeywords != null) {
                onKeywordsReady(cachedKeywords)
            } else {
                val sourceItems = ConversationRegistry.conversations
                if (sourceItems != null) {
                    val keywords = ConversationRegistry.collectAll(sourceItems)
                    ConversationRegistry.conversationIds = keywords
                    onKeywordsReady(keywords)
                } else {
                    // Queue the callback until the keywords are loaded
                    val pending = ConversationRegistry.pendingListCallbacks
                    // The queue is locked because the load launched in ConversationRegistry.scope
                    // uses it as well.
                    synchronized(pending) {
                        pending.add(onKeywordsReady)
                    }
                    // The flag is set before launching, so only the first bind that finds nothing
                    // starts the fetch. Later binds only add their callback to the queue.
                    if (!ConversationRegistry.loaded) {
                        ConversationRegistry.loaded = true
                        ConversationRegistry.scope.launch { GlossaryFetcher.fetchGlossary() }
                    }
                }
            }
            bindTimestamp(item)

            binding.selectionLayout.apply {
                // A click on the layout or on the text clears the selection and dismisses the
                // popup.
                fillAllGaps = true
                // 1. Setup Click Handler
                setOnClickListener { renderContent() }

                binding.tvMarkdown.setTextClickListener { renderContent() }
                // 2. Setup Selection Listener
                this.listener = AiMessageSelectionListener(this@ViewHolder)

                // The menu stays empty when no top activity is available, because the drawables
                // need a context. An item whose drawable fails to load is left out.
                var operations: List<ActionItem> = emptyList()
                val activity = XYUtilsCenter.activityTracker.getTopActivity()
                
                if (activity != null) {
                    operations = buildList {
                        // Copy operation
                        AppCompatResources.getDrawable(activity, R.drawable.ic_copy)?.let { drawable ->
                            add(ActionItem(drawable, ResUtils.getString(R.string.aiChat_menuCopy)) { _, _ -> true })
                        }
                        // Ask Sig operation
                        AppCompatResources.getDrawable(activity, R.drawable.ic_sig)?.let { drawable ->
                            add(ActionItem(drawable, ResUtils.getString(R.string.aiChat_askSig)) { _, _ -> renderContent(); true })
                        }
                    }
                }
                TextSelectionLayout.setMenus2(this, operations)
                // 3. Setup Long-Press Interceptor
                onLongPressInterceptor = { _, _ -> false }
            }

            // thinkingState may still belong to the message previously bound here. bindAvatar and
            // bindGeneration use it only when its messageId matches this item.
            bindAvatar(item)
            bindGeneration(item, thinkingState)
            // In a retry, the avatar is stopped, the stream state is dropped and the avatar is
            // rebound on the main thread. Sport chart messages draw heart-rate zones and still
            // load state. All other messages only load state.
            when {
                item.needRetry -> {
                    typingController.reset()
                    resetPending()
                    val rebindRunnable = Runnable { bindAvatar(item) }
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        rebindRunnable.run()
                    } else {
                        Handler(Looper.getMainLooper()).post(rebindRunnable)
                    }
                }

                item.message.hasSportChartData() -> {
                    bindThinking(item)
                    scheduleStateLoad(item)
                }

                else -> {
                    scheduleStateLoad(item)
                }
            }
            AppLog.logDebug("Sig-Binder-Base", "bind item: " + item.message.messageId)
        }

        /**
         * Dismisses the popup and clears the selection in both the selection layout and the
         * markdown view. This is used by clicks, by the Ask Sig menu item and by the
         * clear_selection payload.
         */
        override fun renderContent() {
            val searchMode = item.message.hasSportChartData()
            if (searchMode) {
                binding.tvMarkdown.clearSelection()
            }
            getBubblePopup().dismiss()
            binding.selectionLayout.clearSelection()
            binding.tvMarkdown.clearSelection()
        }

        /**
         * Asks the host to clear this item's selection state when the row is recycled.
         */
        override fun onRecycle() {
            onAction(ChatEvent.ClearSelection(item))
        }

        override fun onHeightChanged(
                rect: Rect,
                oldHeight: Int,
                newHeight: Int
        ) {
            // Forwards the height change together with the item label and the given rect.
            onAction(ChatEvent.HeightChange(item.getLabel(), oldHeight, newHeight, rect))
        }

        override fun onScrollStateChanged(state: Int) {
            super.onScrollStateChanged(state)
            // Any change of scroll state clears the markdown selection.
            binding.tvMarkdown.clearSelection()
        }

        /**
         * Releases the shared avatar only if this row's face view is still the registered one.
         * Another holder may have taken the same key after a rebind, and that holder's avatar must
         * stay.
         */
        override fun detach() {
            super.detach()
            typingController.reset()
            // Release active avatar ownership
            val myAvatar = binding.dotLottieFace
            val boundMsgId = item.getLabel()
            // Remove from per-message slot (always, regardless of active state)
            avatarStateManager.pendingViews.remove(boundMsgId)
            if (avatarStateManager.currentKey == boundMsgId && avatarStateManager.currentImage.get() === myAvatar) {
                // While the controller is preloading, the shared lottie view's visibility is left
                // as it is.
                if (!avatarStateManager.preloading) {
                    avatarStateManager.lottieView?.visibility = View.INVISIBLE
                }
                avatarStateManager.currentImage.clear()
            }
            getBubblePopup().dismiss()
            // Cancels the stream so that no later state reaches a detached row.
            resetPending()
        }

        /**
         * Renders the lifecycle state's content blocks into richContentBlock. It is reached from
         * applyThinkingState, from the content payload and from the progress layout's completion
         * callback. It draws nothing until a state exists and its phase has passed Waiting and
         * Thinking.
         */
        fun bindContent(
                item: ChatMessageItem,
        ) {
            // Skip rendering if the message is currently in retry state
            if (item.needRetry) {
                AppLog.logDebug("Sig-Binder-Base", "bindContent: skip, item is in retry state for " + item.message.messageId)
                return
            }

            val state = thinkingState
            // Skip rendering while there is no state or the AI is still in the "Thinking" phase.
            if (state == null || state.phase == AiMessageStage.Waiting || state.phase == AiMessageStage.Thinking) {
                AppLog.logDebug("Sig-Binder-Base", "bindContent: skip, thinking in progress for " + item.message.messageId)
                return
            }

            // A block counts as active once it leaves Pending and as loaded only when Completed.
            // The shown text is the block's text up to the characters the stream has revealed.
            val blocks = state.contents.map { block ->
                val fallbackText = blockText(block.source)
                ContentBlockRenderModel(
                        key = block.key,
                        source = block.source,
                        visible = block.status != ContentLoadState.Pending,
                        displayedText = fallbackText.take(block.displayedCharacters),
                        completed = block.status == ContentLoadState.Completed
                )
            }

            // The plain markdown view stays hidden on this path. Content is shown only through the
            // block view.
            binding.tvMarkdown.visibility = View.GONE

            // An empty block list also hides the AI-generated tip, because there is nothing to
            // label.
            if (blocks.isEmpty()) {
                binding.richContentBlock.visibility = View.GONE
                binding.generateByAiTips.visibility = View.GONE
                return
            }

            // The block view may pass a null completion callback. It is replaced with a no-op
            // before the call reaches reportHandler, which needs a non-null one.
            binding.richContentBlock.apply {
                visibility = View.VISIBLE
                aiMessageItem = item
                // Note binding and summary retries go out as ChatEvents through onAction.
                @Suppress("UNCHECKED_CAST")
                updateBlocks(
                        state.messageId,
                        item.message.createTime,
                        blocks,
                        { text, hiddenQuery, from, callback -> reportHandler(text, hiddenQuery, from, callback ?: {}) },
                        exposeHandler,
                        app.actions.ItemActionCallback(this@ViewHolder) as (String, String, String) -> Unit,
                        { updateContentMargin() },
                        app.actions.ActionDispatcher(this@ViewHolder, 0) as (String, (Boolean) -> Unit) -> Unit
                )

                // Only messages with sport chart data get charts (MultiActionCallback 4 builds them
                // from the message's sportChartData); all other messages get none.
                if (item.message.hasSportChartData()) {
                    setChartDataProvider(app.lambdas.MultiActionCallback(this@ViewHolder, 4) as (String) -> app.chart.model.ChartData?)
                } else {
                    setChartDataProvider { null }
                }
            }

            // The AI-generated tip shows only after the whole message has reached the Completed
            // phase.
            binding.generateByAiTips.visibility =
                    if (state.phase == AiMessageStage.Completed) View.VISIBLE
                    else View.GONE

            // After the blocks change, the avatar state and the typing controller are refreshed to
            // match.
            handleEvent(resolveRenderState(item))
            bindTypingState(item)
        }

        /**
         * The typing controller is bound with the easter-egg flag only when all of these hold: not
         * retrying, the state belongs to this message, its phase is Completed and the message is
         * finished. Otherwise it is bound with false.
         */
        fun bindTypingState(item: ChatMessageItem) {
            val state = thinkingState.takeIf { v -> v?.messageId == item.message.messageId }

            // 中秋彩蛋
            if (!item.needRetry && state?.phase == AiMessageStage.Completed && state.isMessageFinished) {
                var showEasterEgg = false
                // A blank config value turns the check off. Otherwise the flag is set when the
                // joined text blocks contain the value. For example, a value "X" and text blocks
                // "aX" and "b" join to "aXb", which contains it.
                val message = ConfigCenter.instance.getValue("", "mid_autumn_festival_text", StringTypeToken().type) as String
                if (!message.isBlank()) {
                    val contentValue = item.message.richContentDTO.orEmpty()
                            .filter { it.type == "text" }
                            .joinToString("") { it.textContent?.content.orEmpty() }
                    if (contentValue.contains(message)) {
                        showEasterEgg = true
                    }
                }
                typingController.bind(item.getLabel(), showEasterEgg)
                return
            }
            typingController.bind(item.getLabel(), false)
        }

        /**
         * Sport chart messages hide the thinking progress and show heart-rate zones when the data
         * has them. All other messages hide the zone view and redraw the progress.
         */
        fun bindThinking(item: ChatMessageItem) {
            AppLog.logInfo("Sig-Binder-Base", "bindThinking: item " + item.message.messageId)
            when {
                item.message.hasSportChartData() -> {
                    hideThinkingStatus()

                    val loadingPart = item.message.sportChartData
                    val resultStates = loadingPart?.sportZones?.heartRateZones?.zones
                    if (resultStates != null) {
                        binding.fiveAreaView.visibility = View.VISIBLE
                        // The margin is recomputed as soon as the zone view becomes visible, so
                        // the content moves below the barrier.
                        updateContentMargin()
                        binding.fiveAreaView.setData(resultStates)
                    }
                }

                else -> {
                    binding.fiveAreaView.visibility = View.GONE
                    updateContentMargin()
                    bindGeneration(item, thinkingState)
                }
            }
        }


        // ── Avatar Binding ───────────────────────────────────────────────────────

        fun bindAvatar(item: ChatMessageItem) {
            // Typing state is always rebound. If the controller already holds this label with a
            // lottie view, nothing else is rebound.
            bindTypingState(item)

            val messageId = item.getLabel()
            if (typingController.boundKey == messageId &&
                            typingController.lottieView != null
            ) {
                return
            }
            val thinking = thinkingState.takeIf {
                it?.messageId == item.message.messageId
            }

            val messageFace = item.message.thinking?.takeIf {
                it.isReadyToShow()
            }

            // A retry always uses dot-lottie. Otherwise it depends on the message. For the last
            // message with ready thinking, dot-lottie is used only when the streamed thinkingData
            // is complete. For another message with ready thinking, it follows that thinking's
            // completeness. Without thinking, it is used unless the message is unfinished and has
            // a blank id. For example, a history message with an id gives true.
            val useDotLottie = when {
                !item.needRetry && (thinking?.phase != AiMessageStage.Retry) -> {
                    when {
                        item.lastMessage && messageFace != null -> thinking != null && thinking.thinkingData?.isComplete() == true
                        messageFace != null -> messageFace.isComplete()
                        else -> item.message.isFinished != false || !item.message.messageId.isBlank()
                    }
                }

                else -> {
                    true
                }
            }
            val currentBinding = binding.dotLottieFace
            // When the animation controller calls back, the avatar state is recomputed for this
            // item.
            avatarStateManager.showAnimation(currentBinding, item.getLabel(), useDotLottie) {
                handleEvent(resolveRenderState(item))
            }

            // When the shared animation is used and this row owns its key, the thinking's
            // non-blank avatarKey is stored as the business state. It is pushed to the lottie view
            // only when the controller is not preloading.
            if (!useDotLottie && messageFace != null) {
                val businessState = messageFace.avatarKey?.takeIf { it.isNotBlank() }
                if (businessState != null && avatarStateManager.currentKey == item.getLabel()) {
                    avatarStateManager.businessState = businessState
                    if (!avatarStateManager.preloading) {
                        avatarStateManager.lottieView?.setBusinessState(businessState)
                    }
                }
            }
        }

        /**
         * The timestamp shows only when item.dirty is set and createTime is present. Otherwise it
         * is hidden.
         */
        fun bindTimestamp(item: ChatMessageItem) {
            val timestamp = item.message.createTime
            if (item.dirty && timestamp != null) {
                binding.tvTimestamp.visibility = View.VISIBLE
                binding.tvTimestamp.text = TimeText.formatTimestamp(timestamp)
            } else {
                binding.tvTimestamp.visibility = View.GONE
            }
        }

        // ── State Loading ─────────────────────────────────────────────────────────

        fun hideThinkingStatus() {
            // Animations are stopped before the view is hidden, and then the content moves up
            // under the avatar.
            binding.progressLayout.stopAnimations()
            binding.progressLayout.visibility = View.GONE
            updateContentMargin()
        }

        fun getBubblePopup(): ChatMainBubblePopup = popupWindow

        /**
         * Anchors the selection layout below subTopBarrier with a 6dp margin when the progress or
         * zone view is visible. Otherwise it sits below the avatar with a 16dp margin. The
         * conversion rounds half up: 6dp at density 2.75 is 16.5 + 0.5, which gives 17px.
         */
        fun updateContentMargin() {
            val hasOtherVisibleViews = binding.progressLayout.visibility == View.VISIBLE ||
                    binding.fiveAreaView.visibility == View.VISIBLE
            val targetTopId =
                    if (hasOtherVisibleViews) binding.subTopBarrier.id else binding.dotLottieFace.id
            val newMarginDp = if (hasOtherVisibleViews) 6 else 16
            val newMarginPx =
                    (newMarginDp * binding.root.resources.displayMetrics.density + 0.5f).toInt()

            val content = binding.selectionLayout
            val layoutParams = content.layoutParams as ConstraintLayout.LayoutParams
            // Layout params are reassigned only when they change, because setting them requests a
            // new layout.
            if (layoutParams.topToBottom != targetTopId || layoutParams.topMargin != newMarginPx) {
                layoutParams.apply {
                    topToBottom = targetTopId
                    topMargin = newMarginPx
                }
                content.layoutParams = layoutParams
            }
        }

        /**
         * Keeps at most one stream per holder, keyed by message id.
         */
        fun scheduleStateLoad(item: ChatMessageItem) {
            val messageId = item.message.messageId
            // A blank messageId is treated as a static history message
            if (messageId.isBlank()) {
                // There is no id to stream, so any old stream is dropped and the progress is drawn
                // from the message's own fields.
                resetPending()
                bindGeneration(item, null)
                return
            }

            if (currentMessageId == messageId && pendingRequest != null) {
                // Request already in-flight for this message; re-apply the cached state if any.
                thinkingState?.let { v ->
                    applyThinkingState(v)
                }
                return
            }
            // New message (or different ID). Cancel any existing request immediately.
            resetPending()
            currentMessageId = messageId
            // The id is recorded before the stream starts. Each delivered state is passed to
            // applyThinkingState.
            pendingRequest = messageHelper.startStream(messageId) { state -> applyThinkingState(state) }
        }

        /**
         * Resets all pending state. Called when binding a new message to prevent stale callbacks from
         * affecting the new message.
         */
        fun resetPending() {
            // Clearing thinkingState makes resolveRenderState and bindGeneration fall back to the
            // message's own fields.
            pendingRequest?.cancel()
            pendingRequest = null
            currentMessageId = null
            thinkingState = null
        }

        override fun isBusy(): Boolean {
            return true
        }

        /**
         * Applies a lifecycle state to this ViewHolder and rebinds the views that depend on it.
         */
        fun applyThinkingState(v: AiMessageLifecycleState) {
            // For the last message, an impression is reported with the thinking-step count once
            // the state has both thinking steps and content. TrackExposeFunction drops repeats for
            // the same id.
            thinkingState = v
            if (item.lastMessage && v.thinking.isNotEmpty() && v.contents.isNotEmpty()) {
                bubbleExposeHandler(v.messageId, v.thinking.size)
            }
            // The order is progress first, then avatar state, avatar and content. bindContent
            // reads the thinkingState that was set just above.
            bindGeneration(item, thinkingState)
            handleEvent(resolveRenderState(item))
            bindAvatar(item)
            bindContent(item)
        }

        /**
         * Decides what progressLayout shows. It is hidden for retrying items, sport chart
         * messages, the last message without streamed thinkingData, and the Retry phase. The last
         * message takes its steps from the stream, and other messages use their own ready
         * thinking.
         */
        fun bindGeneration(item: ChatMessageItem, state: AiMessageLifecycleState?) {
            if (item.needRetry || item.message.hasSportChartData()) {
                hideThinkingStatus()
                return
            }
            val current = state?.takeIf { it.messageId == item.message.messageId }
            if (item.lastMessage && (current == null || current.thinkingData == null)) {
                hideThinkingStatus()
                return
            }
            if (current?.phase == AiMessageStage.Retry) {
                hideThinkingStatus()
                return
            }
            val messageFace = item.message.thinking?.takeIf { it.isReadyToShow() }
            val status = if (item.lastMessage) current?.thinkingData else messageFace
            if (messageFace != null && status == null) {
                return
            }
            if (status != null) {
                binding.progressLayout.visibility = View.VISIBLE
                updateContentMargin()
                // When a streamed state exists, the status is drawn at once. Otherwise it waits
                // 500 ms. The completion callback renders the content once the progress finishes.
                val delay = if (current != null) 0L else 500L
                binding.progressLayout.bindStatus(
                        item.getLabel(),
                        status,
                        item.lastMessage && !item.thinkingAnimated && current?.phase != AiMessageStage.Completed,
                        delay
                ) { bindContent(item) }
                // After a complete status has been shown, thinkingAnimated stays set, so later
                // binds of this item do not animate again.
                if (status.isComplete()) {
                    item.thinkingAnimated = true
                }
                return
            }
            // With no thinking status, a message that has a contentTitle shows a single completed
            // step titled with the loading-completed text. A message without one hides the
            // progress.
            if (item.message.contentTitle == null) {
                hideThinkingStatus()
                return
            }
            binding.progressLayout.visibility = View.VISIBLE
            updateContentMargin()
            val completedStatus = ThinkingBlock(status = "complete", title = ResUtils.getString(R.string.aiChat_loadingCompleted))
            val animate = item.lastMessage && !item.thinkingAnimated && current?.phase != AiMessageStage.Completed
            binding.progressLayout.bindStatus(item.getLabel(), completedStatus, animate, 500L) {}
            item.thinkingAnimated = true
        }

        fun resolveRenderState(item: ChatMessageItem): AvatarState {
            val state = thinkingState

            // Priority 1: Thinking Stage
            if (state?.phase == AiMessageStage.Waiting || state?.phase == AiMessageStage.Thinking) {
                return AvatarState.LoadingThinking
            }

            // Priority 2: Initial Loading (No State, but marked as thinking)
            if (state == null && item.message.isFinished == false) {
                return AvatarState.LoadingThinking
            }

            // Priority 3: Happy State
            if (item.message.messageContentType == 11) {
                return AvatarState.NormalHappy
            }

            // Priority 4: Finished message with visible content
            if (item.message.isFinished == true) {
                val content = item.message.richContentDTO.orEmpty()
                // A block counts as visible content if its type is set and is not "text", or if it
                // is a text block with non-blank content. Null or blank types never count. For
                // example, one text block of spaces gives NormalNone, and any image-like block
                // gives NormalHappy.
                val hasContent = content.any { block ->
                    val type = block.type
                    if (type == null || type.isBlank()) {
                        false
                    } else if (type != "text") {
                        true
                    } else {
                        val text = block.textContent?.content
                        text != null && !text.isBlank()
                    }
                }
                if (hasContent) return AvatarState.NormalHappy
            }

            // Priority 5: Default
            return AvatarState.NormalNone
        }

        /**
         * Collects the text of this holder's selection layout.
         */
        fun copySelectedText(): String {
            val builder = StringBuilder()
            ChatMainBubblePopup.ViewTextCollector.collectText(builder, binding.selectionLayout, false)
            return builder.toString()
        }
    }
}
