/*
 * Passes each later message list from the view model to the fragment, but only while the fragment
 * is resumed.
 */
package app.chat.support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dorbevo.sigma.chat.page.ChatFragment
import kotlinx.coroutines.flow.drop

internal suspend fun initObserveStateCoroutine(fragment: ChatFragment) {
    val updStateFlow = fragment.viewModel.messages
    // The first (current) value is skipped; only later updates are submitted
    updStateFlow.drop(1).collect { messages ->
        val owner: LifecycleOwner = fragment
        // Lists that arrive in any other lifecycle state are dropped, not queued for later.
        if (owner.lifecycle.currentState == Lifecycle.State.RESUMED) {
            fragment.onMessagesChanged(messages)
        }
    }
}
