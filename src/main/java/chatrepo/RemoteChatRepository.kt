package chatrepo

import app.chat.ChatApiHolder

/**
 * The chat page's messages on the server, read through the chat API. [bizParams] are the page's
 * business parameters that go with its requests.
 */
class RemoteChatRepository {

    @Volatile
    var bizParams: String? = null

    /**
     * Builds the chat API client ahead of the first request; callers run it off the main thread.
     */
    fun preload() {
        ChatApiHolder.chatApi()
    }
}
