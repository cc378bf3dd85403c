package ob

import app.chart.model.ChatMessage
import app.chat.provider.ChatMessageProvider
import com.lorvodex.utils.XYUtilsCenter

/**
 * A conversation's messages, read a page at a time from the newest back through the chat
 * provider, which also keeps each page in the local store.
 */
class MessageSource(private val conversationId: String) {

    private val provider = ChatMessageProvider()
    private var initialized = false

    /** True until a page reports that it is the last one. */
    fun hasMore(): Boolean = provider.isAvailable()

    /** The next older page; empty when the request fails. */
    suspend fun loadMore(): List<ChatMessage> {
        if (!initialized) {
            provider.initManager(XYUtilsCenter.getApplication(), conversationId)
            initialized = true
        }
        var page: List<ChatMessage> = emptyList()
        provider.sendRequest(null) { page = it.orEmpty() }
        return page
    }
}
