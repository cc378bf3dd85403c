package com.dorbevo.sigma.chat.page

import androidx.lifecycle.viewModelScope
import chat.ChatMessageItem
import com.dorbevo.sigma.chat.page.ChatViewModel.ChatState
import app.ui.state.ListItem
import kotlinx.coroutines.launch
import app.chart.model.ChatMessage
import app.chat.support.MessageTrigger
import app.chat.support.ScrollAnchor

    /**
     * 插入一条消息到消息列表
     */
    fun ChatViewModel.insertMsg(message: ChatMessage) {
        // Duplicate check matches the message id against each item's label. When a match exists,
        // the scroll and append are skipped, but the message is still processed below.
        val exist = messageState.value?.findLast { it is ChatMessageItem && it.getLabel() == message.messageId } as? ChatMessageItem
        if (exist == null) {
            // 列表中还没有该消息：滚动锚定到该消息，并添加到列表
            consumeRecommend()
            scrollController.submitScrollRequest(
                ScrollEvent.Anchor(
                    message.messageId,
                    ScrollAnchor.Top,
                    MessageTrigger.InsertMessage
                )
            )
            val mutableList = messageState.value.orEmpty().toMutableList()
            // A pending recommendation row is dropped before the new item is added last.
            mutableList.removeAll { it is chat.RecommendItem }
            val item = ChatMessageItem(message, false)
            item.state = ListItem.LoadState.None
            mutableList.add(item)
            updateMessages(mutableList.toList())
            pageArgs = pageArgs.copy(anchorMessageId = null)
        }
        // 仍在等待回复态时不切回 Normal
        if (chatState.value != ChatState.Waiting && !messageState.value.isNullOrEmpty()) {
            chatState.value = ChatState.Normal
        }

        // This runs on dispatcher whether or not a new item was added. It only keeps the message:
        // processMessage would send it, and a user message is sent by its caller.
        viewModelScope.launch(dispatcher) {
            messageProvider.onMessageReceived(message)
        }
    }
