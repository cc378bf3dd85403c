package com.dorbevo.sigma.chat.page

import app.chart.model.RichContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import aichat.AiMessageLifecycleStore
import app.chart.model.ChatMessage
import app.chart.model.ReferMessage
import app.chart.model.UserMessage
import app.action.DelegatingLambda
import app.chat.provider.AbstractMessageProvider
import app.chat.provider.ChatMessageProvider
import app.chat.sig.SigEventReporter
import app.chat.support.ActionType
import app.chat.support.DeleteMessageFilter
import app.chat.support.MessageTrigger
import app.chat.support.PendingStringHolder
import app.chat.support.ScrollAnchor
import app.chat.support.refreshChatMessageListState
import app.chat.support.runChatListRefresh
import app.chat.support.sendImplicitMessage
import app.evnorex.RecommendManager
import app.log.AppLog
import app.recommend.model.RecommendItem
import app.ui.state.ListItem
import chatrepo.RemoteChatRepository
import chat.ChatMessageItem
import chat.StateMessageItem
import com.dorbevo.sigma.chat.bean.ChatPageArgs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model of the AI chat page: the message list, the page state, the reply that is being
 * revealed and the ones waiting behind it, and the recommended questions.
 *
 * All state is changed on [dispatcher], one task at a time.
 */
class ChatViewModel : ViewModel() {

    enum class ChatState {
        Normal,
        Loading,
        Waiting,
        Error,
        Empty
    }

    /**
     * Recommended questions kept until they can be shown. [conversationId] carries the local date
     * the push arrived on, which RecommendManager.isCacheStale compares with today.
     */
    data class RecommendCacheData(
        val title: String?,
        val updateTime: Long,
        val conversationId: String?,
        val items: List<RecommendItem>?
    )

    /**
     * A deeplink message that arrived before the provider was ready.
     */
    data class ReferenceInfo(
        @JvmField val convId: String?,
        @JvmField val text: String,
        @JvmField val referenceId: String?,
        @JvmField val fromServer: Boolean
    )

    class RefreshRevision {
        @JvmField var count = 0
        @JvmField var pending = false
    }

    class RetryBudget {
        @JvmField var count = 0
    }

    class LoadTracker {
        @JvmField var generation = 0L
    }

    @JvmField
    var pageArgs: ChatPageArgs = ChatPageArgs()

    /**
     * One thread, so the state below is never changed from two places at once.
     */
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)

    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val messageState = MutableStateFlow<List<ListItem>?>(null)
    val messages: StateFlow<List<ListItem>?> = messageState

    val chatState = MutableStateFlow(ChatState.Loading)
    val chatStateFlow: StateFlow<ChatState> = chatState

    val conversationId: String
        get() = pageArgs.conversionId.orEmpty()

    var eventReporter: SigEventReporter? = null

    private var provider: AbstractMessageProvider? = null

    /**
     * The provider of the page's scene (DelegatingLambda 10: the chat, a run's summary, an insight), made on first
     * use, once the page has set [pageArgs].
     */
    var messageProvider: AbstractMessageProvider
        get() = provider ?: (DelegatingLambda(this, 10).invoke() as AbstractMessageProvider).also { provider = it }
        set(value) { provider = value }

    val scrollController = PageScroller(
        SportSummarySceneCheck(this),
        { pageArgs.noteId },
        InsightSceneCheck(this),
        { pageArgs.insightId }
    )

    /**
     * Reveals each reply at its pace; a reply that is done hands over to the next one waiting.
     */
    internal val conversationRegistry = AiMessageLifecycleStore(viewModelScope, LifecycleCompleteHandler(this))

    /** Sends that have not returned yet. */
    var inFlightSendCount = 0

    var isPageActive = false
    @JvmField var isPageVisible = false
    var isLoadingHistory = false
    val loadTracker = LoadTracker()

    /** The reply being revealed now; the others wait in [waitingQueue] in arrival order. */
    @JvmField
    var activeReplyId: String? = null
    @JvmField
    val waitingQueue = LinkedHashMap<String, ChatMessage>()
    /** Newest pushed copy of a queued reply, used instead of the queued one when it starts. */
    @JvmField
    val streamCache = HashMap<String, ChatMessage>()
    val recentMessageIds = LinkedHashSet<String>()
    val sendEvents = HashMap<String, ChatMessage>()
    val discardedIds = LinkedHashSet<String>()
    val ackedMessageIds = LinkedHashSet<String>()
    val replyGenerations = HashMap<String, Int>()
    val replyTimeouts = HashMap<String, Job>()
    val timeoutMillis = REPLY_TIMEOUT_MILLIS

    /** Pushes that arrived while the list was not loaded yet, by message id. */
    val pendingInvisible = HashMap<String, ChatMessage>()
    var chatListLoaded = false
    /**
     * Set when a push says a new reply is waiting (a light push); the page reloads the newest
     * messages and clears it again.
     */
    val isRefreshing = MutableStateFlow(false)
    val isRefreshingFlow: StateFlow<Boolean> = isRefreshing
    var chatListRefreshJob: Job? = null
    val retryBudget = RetryBudget()
    @JvmField
    val refreshRevision = RefreshRevision()
    var pendingCount = 0

    var recommendCache: RecommendCacheData? = null
    var recommendReady = false
    var recommendShown = false
    private var recommendGeneration = 0
    val refreshEvents = MutableSharedFlow<RecommendCacheData>(extraBufferCapacity = 1)
    val refreshFlow: SharedFlow<RecommendCacheData> = refreshEvents

    @JvmField
    val conversationLoader: RecommendManager.ConversationCacheListener = RecommendPushListener(this)

    @JvmField
    val lock = Any()
    @JvmField
    var providerReady = false
    @JvmField
    var pendingReference: ReferenceInfo? = null

    /** Id of the user message just sent, which the page pins to the top once its row shows. */
    val pendingScrollAnchor = PendingStringHolder()

    private val loadingEndedActions = ArrayList<() -> Any?>()

    /**
     * Set while a kept view model waits for its page's next view; that view then restores the
     * list instead of loading it (see [restore]).
     */
    var pendingRestore = false

    private val remoteRepository = RemoteChatRepository()

    fun repository(): RemoteChatRepository = remoteRepository

    private var providerStarted = false

    /**
     * Opens the page's conversation once: the provider's store and conversation, then the view
     * model is ready for sends (and sends a deeplink message queued meanwhile), then the newest page
     * loads.
     */
    fun initViewModel() {
        if (providerStarted) return
        providerStarted = true
        viewModelScope.launch(dispatcher) {
            messageProvider.initManager(com.lorvodex.utils.XYUtilsCenter.getApplication(), conversationId)
            app.chat.support.ChatViewModelTask(this@ChatViewModel, 1).invoke()
            loadMessage(true, 0L) {}
        }
    }

    /**
     * Puts the kept list back for a new view: the page leaves Loading for the list it still holds,
     * Empty when that list is empty.
     */
    fun restore() {
        setChatState(if (messageState.value.isNullOrEmpty()) ChatState.Empty else ChatState.Normal)
    }

    /**
     * Loads the sport summary's messages; [refresh] empties the list and loads the newest page.
     */
    fun startSportSummary(refresh: Boolean) {
        viewModelScope.launch(dispatcher) { loadMessage(refresh, 0L) {} }
    }

    fun isDialogMode(): Boolean = pageArgs.chatPageType == 1

    fun isSportSummaryScene(): Boolean = pageArgs.chatScene == "sport_summary"

    fun isSportSummary(): Boolean = isSportSummaryScene()

    fun setPageVisible(visible: Boolean) {
        isPageVisible = visible
    }

    fun setChatState(state: ChatState) {
        AppLog.logDebug("Sig-Page-ViewModel", "setChatState: ${chatState.value} -> $state")
        chatState.value = state
        if (state != ChatState.Loading && loadingEndedActions.isNotEmpty()) {
            val actions = loadingEndedActions.toList()
            loadingEndedActions.clear()
            actions.forEach { it() }
        }
    }

    /**
     * Runs [action] now if loading is over, else once the state leaves Loading.
     */
    fun doOnLoadingEnded(action: () -> Any?) {
        if (chatState.value != ChatState.Loading) action() else loadingEndedActions.add(action)
    }

    fun updateMessages(list: List<ListItem>) {
        messageState.value = list
    }

    fun initMessageProvider() {
        val provider = DelegatingLambda(this, 10).invoke() as AbstractMessageProvider
        provider.bindPageArgs(pageArgs)
        messageProvider = provider
    }

    /**
     * A new list item for [message] that keeps the flags of [item] (see ChatMessageItem.copyFrom).
     */
    fun wrapAiMessage(message: ChatMessage, item: ChatMessageItem?): ChatMessageItem {
        val wrapped = ChatMessageItem(message, false)
        item?.let { wrapped.copyFrom(it) }
        return wrapped
    }

    /**
     * Shows [message] in the list: replaces the item of the same id, or appends it.
     */
    fun handleStreamMessage(message: ChatMessage) {
        val current = messageState.value.orEmpty()
        val index = current.indexOfFirst { it is ChatMessageItem && it.message.messageId == message.messageId }
        val updated = current.toMutableList()
        if (index >= 0) {
            val item = ChatMessageItem(message, false)
            item.copyFrom(current[index] as ChatMessageItem)
            updated[index] = item
        } else {
            updated.add(ChatMessageItem(message, false))
        }
        updateMessages(updated)
        // Its reveal: the message's controller paces thinking and content and, once done, hands on (onLifecycleComplete).
        conversationRegistry.update(aichat.AiMessageLifecycleInput(message.messageId, message.chainOfThoughtDTO?.items.orEmpty(),
            app.training.TrainingPlanUtils.resolveMessages(message), message.isFinished == true, true, true, message.thinking))
    }

    /**
     * A pushed reply: the first one is revealed at once, later ones wait until the active one
     * completes (onLifecycleComplete takes them in order).
     */
    fun renderStreamMessage(message: ChatMessage, timestamp: Long) {
        val id = message.messageId
        if (discardedIds.contains(id) || recentMessageIds.contains(id)) return
        eventReporter?.reportMessageReceivedFinished(message, timestamp)
        when (activeReplyId) {
            null -> {
                activeReplyId = id
                handleStreamMessage(message)
            }
            id -> handleStreamMessage(message)
            else -> if (waitingQueue.containsKey(id)) {
                streamCache[id] = message
            } else {
                waitingQueue[id] = message
            }
        }
    }

    /**
     * Renders the pushes held back while the list was not loaded, highest priority first.
     */
    fun flushPendingInvisible(pushTime: Long) {
        val cached = pendingInvisible.values.sortedBy { it.candidatePriority ?: Int.MAX_VALUE }
        pendingInvisible.clear()
        cached.forEach { renderStreamMessage(it, pushTime) }
    }

    /** Replies that came while a page loaded, by message id; they are shown once the page is in. */
    val pendingUpdates = LinkedHashMap<String, ChatMessage>()

    /**
     * The first page's candidate replies (display status 0): only the best one stays, the lowest
     * candidatePriority, the newest on a tie; the other messages pass unchanged.
     */
    fun pickAndActivateBestCandidate(list: List<ChatMessage>): List<ChatMessage> {
        val best = list.filter { it.displayStatus == 0 }.minWithOrNull(MessageIdTieBreaker(MessagePriorityComparator()))
        return list.filter { it.displayStatus != 0 || it === best }
    }

    /**
     * The list as shown: one row per label (a later copy replaces the earlier row), ordered by the
     * messages' createTime (older pages come after the shown rows); [newItem], when given, is
     * taken in as the latest copy of its row.
     */
    fun normalizeItems(items: List<ListItem>, newItem: ListItem?): List<ListItem> {
        val byLabel = LinkedHashMap<String, ListItem>()
        for (item in if (newItem != null) items + newItem else items) {
            byLabel[item.getLabel()] = item
        }
        return byLabel.values.sortedBy { it.getHost().createTime ?: Long.MAX_VALUE }
    }

    /**
     * After each loaded page: the first one also fetches the conversation's list state, so a
     * reply still being written shows and the held-back pushes are let through.
     */
    fun onMessagesLoaded() {
        if (!chatListLoaded) executeChatListRefresh()
    }

    /** True until the first page of messages has been put in the list. */
    val isFirstInit: Boolean
        get() = messageState.value == null

    /**
     * Reloads the messages: [refresh] clears the list and loads the newest page again, otherwise
     * the next older page is loaded (as the list is pulled down).
     */
    @JvmOverloads
    fun refreshMessages(refresh: Boolean = false) {
        viewModelScope.launch(dispatcher) { loadMessage(refresh, 0L) {} }
    }

    /**
     * Fetches the conversation's message list, so a reply that the server is still writing shows
     * up in the list as its streaming item.
     */
    fun fetchStreamPlaceholder() {
        scheduleChatListRefresh()
    }

    /**
     * Runs one load on [dispatcher], after the tasks already queued there: [appendMode] fetches
     * the newest messages into the list, otherwise the list is loaded again from the newest page.
     * [onDone] runs once the load has been started.
     */
    fun launchSequenced(appendMode: Boolean, onDone: () -> Unit) {
        viewModelScope.launch(dispatcher) {
            if (appendMode) refreshChatMessageListState() else loadMessage(true, 0L) {}
            onDone()
        }
    }

    fun scheduleChatListRefresh() {
        viewModelScope.launch(dispatcher) { runChatListRefresh(this@ChatViewModel) }
    }

    /**
     * Fetches the message list again unless a fetch is already running.
     */
    fun executeChatListRefresh() {
        if (chatListRefreshJob?.isActive == true) return
        chatListRefreshJob = viewModelScope.launch(dispatcher) {
            refreshRevision.pending = false
            refreshChatMessageListState()
            chatListLoaded = true
        }
    }

    /** True once the reply's reveal has completed (onLifecycleComplete records it). */
    fun isMessageRenderComplete(messageId: String): Boolean = recentMessageIds.contains(messageId)

    /** Forgets a completed reveal once the list has used it. */
    fun consumeMessageRenderComplete(messageId: String) {
        recentMessageIds.remove(messageId)
    }

    /**
     * Loads the next older page, as the list is pulled down.
     */
    fun loadHistory() {
        viewModelScope.launch(dispatcher) { loadMessage(false, 0L) {} }
    }

    /**
     * Takes the message, and every item hosted by it, off the list, the local store and the server.
     */
    fun deleteMessage(message: ChatMessage) {
        viewModelScope.launch(dispatcher, block = DeleteMessageFilter(this, message.messageId))
        viewModelScope.launch(ioDispatcher, block = app.chat.support.DeleteMessageFromDb(message.messageId))
        viewModelScope.launch(ioDispatcher) { app.chat.support.runDeleteMessage(conversationId, message.messageId) }
    }

    /** Tells the server the user's rating of a reply ([feedbackType]: -1 dislike, 0 none); a failure is only logged. */
    fun sendFeedback(messageId: String, feedbackType: Int) {
        viewModelScope.launch(ioDispatcher) {
            app.chat.ChatApiHolder.chatApi().sendChatFeedback(app.chat.SendChatFeedbackRequest(conversationId, messageId, feedbackType))
                .catch { AppLog.logError("Sig-Page-ViewModel", "feedback error: msgId=$messageId", it) }
                .collect { AppLog.logInfo("Sig-Page-ViewModel", "feedback: msgId=$messageId success=${it?.success}") }
        }
    }

    fun tryConsumeRecommendGeneration(generation: Int): Boolean {
        if (generation != recommendGeneration) return false
        recommendGeneration++
        return true
    }

    fun addRecommendMessage(title: String, items: List<RecommendItem>, isSilent: Boolean) {
        val list = messageState.value.orEmpty().filter { it !is chat.RecommendItem }
        updateMessages(list + chat.RecommendItem(title, items, isSilent))
        recommendShown = true
    }

    /**
     * Shows the cached recommendations once the page is back to Normal.
     */
    fun checkAndAddRecommend() {
        val cache = recommendCache ?: return
        val items = cache.items
        if (chatState.value != ChatState.Normal || items.isNullOrEmpty()) return
        recommendCache = null
        addRecommendMessage(cache.title ?: "聊聊新话题", items, isSilent = false)
    }

    /**
     * Takes the recommendations off the list, as a new message comes in.
     */
    fun consumeRecommend() {
        recommendGeneration++
        recommendReady = false
        recommendShown = false
        val list = messageState.value ?: return
        if (list.any { it is chat.RecommendItem }) updateMessages(list.filter { it !is chat.RecommendItem })
    }

    /**
     * Fetches the conversation's recommended questions again (the empty page's suggestions and its
     * retry): a non-empty answer goes out on [refreshFlow], and [onLoaded] then gets the message
     * list on the main thread.
     */
    fun loadRecommendMessages(onLoaded: (List<ListItem>?) -> Unit) {
        RecommendManager.getRecommendData(conversationId, false) { data ->
            viewModelScope.launch(Dispatchers.Main) {
                val items = data?.recommendItems
                if (!items.isNullOrEmpty()) {
                    refreshEvents.emit(RecommendCacheData(data.title, data.receivedAtMillis, data.receivedOnLocalDate, items))
                }
                onLoaded(messages.value)
            }
        }
    }

    /**
     * Takes the recommendations off the end of the list; the cached ones, if any, go to [onRemoved]
     * (which adds them again as the newest row) and leave the cache.
     */
    fun removeLastMessageRecommendations(onRemoved: (RecommendCacheData) -> Any?) {
        val list = messageState.value
        if (list != null && list.lastOrNull() is chat.RecommendItem) updateMessages(list.dropLast(1))
        val cache = recommendCache ?: return
        recommendCache = null
        onRemoved(cache)
    }

    /**
     * Stops following the reply being streamed, [delayMillis] from now: the running fetch of the
     * message list is cancelled.
     */
    fun stopConnection(delayMillis: Long = 0L) {
        viewModelScope.launch(dispatcher) {
            delay(delayMillis)
            chatListRefreshJob?.cancel()
            chatListRefreshJob = null
        }
    }

    fun giveUpRecommend() {
        recommendCache = null
        consumeRecommend()
    }

    fun dismissRecommend() {
        viewModelScope.launch(dispatcher) { consumeRecommend() }
    }

    /** Ids of user messages whose send status changed; the page refreshes their rows. */
    val sendStatusEvents = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val sendFlow: SharedFlow<String> = sendStatusEvents

    /**
     * Sends [message] through the provider, counted as in flight until it returns. The provider
     * writes the send status and stores the message; [callback] hears whether it went out.
     * Returns the server's copy, or null when the send failed.
     */
    suspend fun sendThroughProvider(
        message: ChatMessage,
        refer: ReferMessage?,
        displayMessageContent: String,
        hiddenQuery: String? = null,
        callback: (Boolean) -> Unit
    ): ChatMessage? {
        AppLog.logInfo("Sig-Page-ViewModel", "sendThroughProvider: msgId=${message.messageId}, content=$displayMessageContent")
        inFlightSendCount++
        return try {
            // The chat's provider sends and stores the message; a summary's or insight's sends it in its own scene.
            when (val provider = messageProvider) {
                is ChatMessageProvider -> provider.sendMessage(message, refer, pageArgs.chatScene, publishStatusUpdate = true, resultCallback = callback, hiddenQuery = hiddenQuery)
                else -> provider.processMessage(message, refer, pageArgs.reportType).also { callback(it != null) }
            }
        } finally {
            inFlightSendCount--
        }
    }

    /**
     * A failed send has no reply to time, so its send start is dropped from the reporter.
     */
    fun reportSendResult(message: ChatMessage, result: ChatMessage?) {
        AppLog.logInfo("Sig-Page-ViewModel", "sendResult: msgId=${message.messageId}, success=${result != null}")
        if (result == null) {
            eventReporter?.sendStartTimes?.remove(message.messageId)
        }
    }

    /**
     * After a send: a sent message waits for its reply (a new generation and a reply timeout,
     * and the list follows it when [autoFollowBottom]); a failed one is sent once more when
     * [autoRetry], else it is marked failed, the page leaves Waiting and the error toast shows.
     * Either way its row is refreshed through [sendFlow].
     */
    suspend fun processSendResult(message: ChatMessage, result: ChatMessage?, autoFollowBottom: Boolean, autoRetry: Boolean) {
        reportSendResult(message, result)
        val messageId = message.messageId
        if (result != null) {
            ackedMessageIds.add(messageId)
            val generation = (replyGenerations[messageId] ?: 0) + 1
            replyGenerations[messageId] = generation
            replyTimeouts.remove(messageId)?.cancel()
            replyTimeouts[messageId] = viewModelScope.launch(dispatcher, block = ReplyTimeoutJob(this, messageId, generation))
            if (autoFollowBottom) {
                scrollController.submitScrollRequest(ScrollEvent.Anchor(messageId, ScrollAnchor.Top, MessageTrigger.UserSend))
            }
        } else if (autoRetry) {
            message.retryCount++
            eventReporter?.reportMessageSendStart(message)
            val retried = sendThroughProvider(message, message.referMessage, message.contentPreview.orEmpty()) {}
            processSendResult(message, retried, autoFollowBottom, autoRetry = false)
            return
        } else {
            message.userMessageContent?.sendStatus = UserMessage.SendStatus.FAILED
            setChatState(ChatState.Normal)
            withContext(Dispatchers.Main) { SendFailureToast()() }
        }
        sendStatusEvents.emit(messageId)
    }

    /**
     * Sends [messageContent] as the user's message, [source] naming what sent it and [from] where
     * it was sent from, quoting [referMessage] when given and carrying [modules] as its rich
     * contents. An implicit send shows no row and quietly sends [hiddenQuery] (or, when that is
     * blank, the text).
     */
    fun sendMessage(
        messageContent: String,
        source: String? = null,
        from: String? = null,
        hiddenQuery: String? = null,
        isImplicit: Boolean = false,
        referMessage: ReferMessage? = null,
        modules: List<RichContent>? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch(dispatcher) {
            if (isImplicit) {
                val content = hiddenQuery?.takeIf { it.isNotBlank() } ?: messageContent
                sendImplicitMessage(content, source.orEmpty(), referMessage, from.orEmpty(), pageArgs.chatScene, modules.orEmpty(), callback)
            } else {
                val message = ChatMessage.createUserMessage(conversationId, messageContent, source, referMessage, from, null, modules)
                pendingScrollAnchor.value.set(message.messageId)
                insertMsg(message)
                sendMessage(message, referMessage, messageContent, hiddenQuery) { callback?.invoke(it) }
            }
        }
    }

    /**
     * Marks the training cards of day [dayId] in the chat list after a bind or check-in from the
     * plan: a bind sets the card's bind state to 2 (bound), a check-in sets hasCheckedIn. Only
     * ChatMessageItem rows whose cards change are rebuilt, and the list is published once.
     */
    fun handleTrainingDayAction(dayId: String, action: ActionType) {
        val messages = messageState.value ?: return
        var changed = false
        val newList = messages.map { listItem ->
            val item = listItem as? ChatMessageItem ?: return@map listItem
            val contents = item.message.richContentDTO ?: return@map listItem
            var itemChanged = false
            val updated = contents.map { rc ->
                val card = rc.dailyTrainingCardData
                if (card != null && card.dayId == dayId) {
                    val newCard = when (action) {
                        ActionType.Bind -> card.copy(bindButtonStatus = 2)
                        ActionType.CheckIn -> card.copy(hasCheckedIn = true)
                    }
                    if (newCard != card) {
                        itemChanged = true
                        return@map rc.copy(dailyTrainingCardData = newCard)
                    }
                }
                rc
            }
            if (!itemChanged) return@map listItem
            changed = true
            ChatMessageItem(item.message.copy(richContentDTO = updated), item.needRetry).also { it.copyFrom(item) }
        }
        if (changed) {
            updateMessages(newList)
        }
    }

    /**
     * Binds note [noteId] to training day [dayId] and shows [toastText] once the bind succeeds.
     * Ids that are not numbers bind nothing.
     */
    fun bindSportNote(dayId: String, noteId: String, toastText: String) {
        val day = dayId.toLongOrNull()
        val note = noteId.toLongOrNull()
        if (day == null || note == null) {
            AppLog.logWarn("Sig-Page-ViewModel", "bindSportNote skipped: dayId=$dayId noteId=$noteId")
            return
        }
        viewModelScope.launch(ioDispatcher) { BindSportNoteJob(day, note, toastText)() }
    }

    /**
     * Sends a user message again, as its row's retry asks: [useStream] puts the page in Waiting
     * for a streamed reply, and [isContinue] keeps the list where it is instead of following the
     * message.
     */
    suspend fun doResendMessage(item: StateMessageItem, useStream: Boolean, isContinue: Boolean) {
        val message = item.message
        AppLog.logInfo("Sig-Page-ViewModel", "doResendMessage: msgId=${message.messageId}, useStream=$useStream, isContinue=$isContinue")
        message.retryCount++
        message.userMessageContent?.sendStatus = UserMessage.SendStatus.SENDING
        sendStatusEvents.emit(message.messageId)
        if (useStream) setChatState(ChatState.Waiting)
        eventReporter?.reportMessageSendStart(message)
        val result = sendThroughProvider(message, message.referMessage, message.contentPreview.orEmpty()) {}
        processSendResult(message, result, autoFollowBottom = !isContinue, autoRetry = false)
    }

    override fun onCleared() {
        conversationRegistry.close()
        RecommendManager.conversationListeners.remove(conversationId)
        replyTimeouts.values.forEach { it.cancel() }
        super.onCleared()
    }

    companion object {
        const val REPLY_TIMEOUT_MILLIS = 60_000L
    }
}
