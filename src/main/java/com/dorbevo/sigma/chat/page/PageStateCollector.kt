/*
 * Applies each chat page state to the fragment's views. It first hands the state to the chat input
 * view and asks the fragment to update auto-follow, then switches the common state view. Error and
 * Empty also call revealChatListIfFirst.
 */
package com.dorbevo.sigma.chat.page

import com.dorbevo.sigma.view.CommonStateView
import kotlinx.coroutines.flow.FlowCollector

class PageStateCollector(
    private val fragment: ChatFragment
) : FlowCollector<ChatViewModel.ChatState> {

    override suspend fun emit(pageState: ChatViewModel.ChatState) {
        val transform = fragment.binding.chatInputView
        transform.pageState = pageState
        fragment.updateAutoFollow()

        when (pageState) {
            ChatViewModel.ChatState.Loading -> {
                fragment.binding.commonStateView.setState(CommonStateView.ViewState.LOADING)
            }
            ChatViewModel.ChatState.Normal -> {
                fragment.binding.commonStateView.setState(CommonStateView.ViewState.CONTENT)
            }
            ChatViewModel.ChatState.Error -> {
                fragment.binding.commonStateView.setState(CommonStateView.ViewState.ERROR)
                fragment.revealChatListIfFirst()
            }
            ChatViewModel.ChatState.Empty -> {
                // Recommendations are bound before the EMPTY state is shown, and the list is
                // revealed only afterwards.
                fragment.bindRecommendMessages()
                fragment.binding.commonStateView.setState(CommonStateView.ViewState.EMPTY)
                fragment.revealChatListIfFirst()
            }
            // Waiting shows the content view, the same as Normal.
            ChatViewModel.ChatState.Waiting -> {
                fragment.binding.commonStateView.setState(CommonStateView.ViewState.CONTENT)
            }
        }
    }
}
