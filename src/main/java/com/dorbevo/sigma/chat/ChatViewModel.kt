/*
 * Holds the chat screen's state for one conversation, whose id comes from the current user id. The
 * state is the message list, chat status, input mode and send-enabled flag, all exposed as
 * LiveData. On creation it starts loadMessage, which pages messages from MessageSource and puts
 * unseen ones before the current list, and it restores the saved input mode. addLoadingMessage
 * closes streaming items and appends a local loading draft. onMessageReceived later replaces that
 * draft with a typing answer, and onUpdateMessage rebuilds unfinished answers as they stream.
 * Every write to the list happens on the UI thread, through Dispatchers.Main or PostTask.
 */
package com.dorbevo.sigma.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dorbevo.sigma.chat.bean.ChatPageArgs
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder
import com.lorvodex.utils.XYUtilsCenter
import app.chart.model.ChatMessage
import app.ui.state.ListItem
import chat.ChatMessageItem
import chat.StateMessageItem
import ob.MessageSource
import org.chromium.base.task.PostTask
import org.chromium.base.task.TaskTraits
import pb.ChatMessageManager
import app.account3.AccountManager
import logging.Logger
import app.storage.KeyValueStore
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatViewModel(
    private val pageArgs: ChatPageArgs
) : ViewModel() {

    /**
     * Normal is the starting value. addLoadingMessage sets Loading, and onMessageReceived sets
     * Answering.
     */
    enum class ChatStatus {
        Normal,
        Loading,
        Answering
    }

    /**
     * For example, user id 42 gives "cnv_42". The same id names the per-conversation store and
     * MessageSource, and it fills each draft's conversationId.
     */
    private val conversationId: String = "cnv_${AccountManager.getUserId2()}"

    private val conversationStore: KeyValueStore =
        KeyValueStore.getInstance("conversion-$conversationId")

    private val globalStore: KeyValueStore = KeyValueStore.getDefault()

    private var lastSendMessageTime = conversationStore.getLong(LAST_SEND_MESSAGE_TIME, 0L)

    /**
     * The key is the prefix plus the user id, for example "last_input_mode_42". If nothing is
     * stored, the value falls back to Keyboard's name.
     */
    private var inputMode: String = conversationStore.getString(
        "${LAST_INPUT_MODE}${AccountManager.getUserId2()}",
        InputMode.Keyboard.name
    ) ?: InputMode.Keyboard.name

    val chatState = MutableLiveData<ChatStatus>(ChatStatus.Normal)

    private var hasRequestedPermission: Boolean =
        globalStore.getBoolean(HAS_REQUEST_PERMISSION, false)

    /**
     * 输入模式。文字输入 / 语音输入。
     */
    val inputModeLiveData = MutableLiveData<InputMode>(InputMode.Keyboard)
    /**
     * Read-only views of the mutable LiveData above, for observers.
     */
    val inputModeData: LiveData<InputMode> = inputModeLiveData

    val sendEnabledLiveData = MutableLiveData<Boolean>(true)
    val sendEnabledData: LiveData<Boolean> = sendEnabledLiveData

    /**
     * Created on the first loadMessage call, which happens in init, and bound to the same
     * conversationId.
     */
    private val messageSource by lazy {
        MessageSource(conversationId)
    }

    /**
     * Message ids that the listener treats as bookkeeping only: replies to them are ignored, and
     * they never change the list.
     */
    private val pendingMessageIds: ArrayList<String> = arrayListOf()

    val messagesLiveData = MutableLiveData<List<ListItem>>()

    val messagesData: LiveData<List<ListItem>> = messagesLiveData

    /**
     * 保存消息ID。
     */
    private val responseIdByMessageId = mutableMapOf<String, String>()
    /**
     * The reverse of responseIdByMessageId, mapping an answer's localId back to the server
     * messageId.
     */
    private val messageIdByResponseId = mutableMapOf<String, String>()

    /**
     * These callbacks write the list only through PostTask.runOrPostTask on the UI thread. That
     * call runs the block at once when already on that thread and posts it otherwise.
     */
    private val messageListener = object : ChatMessageManager.MessageListener {
        override fun onUpdateMessage(message: ChatMessage) {
            // Messages that answer a pending message are ignored.
            if (pendingMessageIds.contains(message.replyMessageId)) return
            val messageId = message.messageId
            // An id is dropped only when isFinished is exactly true; null or false keep it
            // pending.
            if (pendingMessageIds.contains(messageId)) {
                val pendingMessageCompleted = message.isFinished
                if (pendingMessageCompleted == true) {
                    pendingMessageIds.remove(messageId)
                }
            } else {
                // Update message

                messagesLiveData.value?.let {
                    // The list order is kept. Only a ChatMessageItem with the same messageId that
                    // is not yet finished gets rebuilt, so a late update cannot reopen a finished
                    // answer.
                    val messages = it.map { item ->
                        if (item is ChatMessageItem) {
                            if (item.message.messageId == messageId) {
                                if (item.message.isFinished == true) {
                                    item
                                } else {
                                    // Copying in the old localId keeps the row's identity.
                                    // buildAiMessageItem sets the state back to Typing.
                                    buildAiMessageItem(
                                        message.copy(localId = item.message.localId),
                                        item
                                    )
                                }
                            } else {
                                item
                            }
                        } else {
                            item
                        }
                    }

                    PostTask.runOrPostTask(TaskTraits.UI_DEFAULT) {
                        messagesLiveData.value = messages
                    }
                    Logger.log("ChatViewModel", "onUpdateMessage: $message)")
                }
            }
        }

        override fun onMessageReceived(message: ChatMessage) {
            if (pendingMessageIds.contains(message.replyMessageId)) return

            // Takes the latest loading item, which is the draft appended last by
            // addLoadingMessage.
            val loadingMessage = messagesLiveData.value?.findLast {
                it is ChatMessageItem && it.state.isLoading()
            } as? ChatMessageItem

            // The answer takes over the draft's localId. If there is no loading item, localId is
            // null.
            val newMessage = message.copy(localId = loadingMessage?.message?.localId)

            // Replaces the loading item with the received answer.
            PostTask.runOrPostTask(TaskTraits.UI_DEFAULT) {
                val aiMessageItem = buildAiMessageItem(newMessage, loadingMessage)
                val items = messagesLiveData.value.orEmpty()
                // The identity check (===) replaces exactly that draft. Without a draft, the
                // answer is appended at the end.
                messagesLiveData.value = if (loadingMessage != null) {
                    items.map { if (it === loadingMessage) aiMessageItem else it }
                } else {
                    items + aiMessageItem
                }
            }
            // The server id and localId are stored in both directions. A null localId is stored as
            // an empty string.
            responseIdByMessageId[message.messageId] = newMessage.localId ?: ""
            messageIdByResponseId[(newMessage.localId ?: "")] = message.messageId

            // postValue is used because this callback may run off the main thread.
            chatState.postValue(ChatStatus.Answering)
            Logger.log("ChatViewModel", "onMessageReceived: $message")
        }
    }

    init {
        viewModelScope.launch {
            loadMessage()
        }

        val _inputMode = inputMode
        // Any stored string other than the two mode names shows Keyboard.
        when (_inputMode) {
            InputMode.Keyboard.name -> inputModeLiveData.postValue(InputMode.Keyboard)
            InputMode.Voice.name -> inputModeLiveData.postValue(InputMode.Voice)
            else -> inputModeLiveData.postValue(InputMode.Keyboard)
        }

    }


    /**
     * Runs on Main, so it can assign the list directly. isRetry picks the draft's
     * messageContentType: 11 for a retry, 21 otherwise.
     */
    fun addLoadingMessage(isRetry: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            // Items still streaming are rebuilt as finished ones.
            val allMessages = messagesLiveData.value?.map {
                if (it is ChatMessageItem && it.state.isTyping()) {
                    val aiMessageItem = ChatMessageItem(
                        it.message.copy(localId = it.message.localId),
                        it.needRetry
                    )
                    aiMessageItem.state = ListItem.LoadState.Complete
                    aiMessageItem.copyFrom(it)
                    aiMessageItem
                } else {
                    it
                }
            } ?: emptyList()
            val conversation = conversationId
            val responseType: Int = if (isRetry) 3 else 2
            val responseSubType: Int = if (isRetry) 11 else 21
            val currentTime = System.currentTimeMillis()
            // A fresh localId, which onMessageReceived later passes to the answer and uses to key
            // the id maps.
            val uuid = UUID.randomUUID().toString()
            // A local, unfinished draft with role 2. Its loading state lets onMessageReceived find
            // it.
            val messageArgs: ChatMessage = ChatMessage(
                conversationId = conversation,
                chatMessageRole = 2,
                messageContentType = responseSubType,
                isFinished = false,
                createTime = currentTime,
                localId = uuid,
                isLocalDraft = true
            )

            val loadingItem: ListItem = ChatMessageItem(messageArgs, false)
            loadingItem.state = ListItem.LoadState.Loading
            chatState.postValue(ChatStatus.Loading)

            // The loading item goes last, which is where findLast looks for it.
            messagesLiveData.value = allMessages + loadingItem
        }
    }

    /**
     * Always returns a new item in the Typing state. When an existing item is given, copyFrom
     * carries over its other fields.
     */
    fun buildAiMessageItem(
        message: ChatMessage,
        item: ChatMessageItem?
    ): ChatMessageItem {
        var aiMessageItem = ChatMessageItem(message, false)
        aiMessageItem.state = ListItem.LoadState.Typing
        item?.let {
            aiMessageItem.copyFrom(item)
        }
        return aiMessageItem
    }


    fun getStringResource(id: Int): String {
        // Resolves the string through the top tracked activity. When no activity is tracked, the
        // result is "".
        val result = XYUtilsCenter.activityTracker.getTopActivity()?.run {
            this.getString(id)
        }
        return result ?: ""
    }


    enum class InputMode {
        Keyboard,
        Voice
    }

    /**
     * Saves the mode under the same per-user key that the constructor reads, so the choice
     * survives recreation. The setValue call means this must run on the main thread.
     */
    fun setInputMode(mode: InputMode) {
        inputMode = mode.name
        conversationStore.putString("${LAST_INPUT_MODE}${AccountManager.getUserId2()}", inputMode)
        inputModeLiveData.value = mode
    }


    /**
     * Each call loads one page. When hasMore is false it returns without touching the list.
     */
    fun loadMessage() {
        viewModelScope.launch {
            if (!messageSource.hasMore()) {
                return@launch
            }

            val messages = messageSource.loadMore()

            val items = messages.map {
                // Role 1 becomes a StateMessageItem. Every other role becomes a ChatMessageItem
                // with false as its second argument.
                if (it.chatMessageRole == 1) {
                    StateMessageItem(it)
                } else {
                    ChatMessageItem(it, false)

                }
            }

            // Only items not shown yet are added.
            val liveDataList = messagesLiveData.value?.map { it.getLabel() } ?: emptyList()
            val distinctItems = items.filter { !liveDataList.contains(it.getLabel()) }

            // Sending is enabled only while hasMore stays true after this load.
            val sendEnabled: Boolean = messageSource.hasMore()
            sendEnabledLiveData.postValue(sendEnabled)

            PostTask.runOrPostTask(TaskTraits.UI_DEFAULT) {
                // The list is read again inside the task, so items added since the filter are
                // kept. The new page goes in front of them.
                messagesLiveData.value = distinctItems + messagesLiveData.value.orEmpty()
            }
        }
    }


    class Factory(private val pageArgs: ChatPageArgs) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts ChatViewModel or any supertype of it. Any other requested class throws.
            if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ChatViewModel(pageArgs) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {
        const val LAST_SEND_MESSAGE_TIME = "last_send_message_time"
        /**
         * A prefix that is completed with the user id when saving or reading the input mode.
         */
        const val LAST_INPUT_MODE = "last_input_mode_"

        const val HAS_REQUEST_PERMISSION = "has_request_permission"
    }
}
