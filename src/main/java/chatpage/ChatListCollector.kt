package chatpage

import com.dorbevo.sigma.chat.page.ChatFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the view model's message list for the page's lifetime and hands each new list to the
 * fragment, which submits it to the adapter and settles the scroll position.
 */
class ChatListCollector(
    private val fragment: ChatFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.messages.collect { fragment.onMessagesChanged(it) }
    }
}
