package com.dorbevo.sigma.chat.page

import com.dorbevo.sigma.view.CommonStateView
import kotlinx.coroutines.flow.FlowCollector

class PageStateCollector(
    private val fragment: ChatFragment
) : FlowCollector<ChatViewModel.ChatState> {

    override suspend fun emit(pageState: ChatViewModel.ChatState) {
        // The status panel and auto-follow are updated for every state before the state view
        // changes.
        val transform = fragment.binding2.statePanel
        transform.setPageState(pageState)
        fragment.updateAutoFollow()

        when (pageState) {
            ChatViewModel.ChatState.Loading -> {
                fragment.binding2.stateView.setState(CommonStateView.ViewState.LOADING)
            }
            // Normal and Waiting both show content; only Error and Empty reveal the list
            // afterwards.
            ChatViewModel.ChatState.Normal -> {
                fragment.binding2.stateView.setState(CommonStateView.ViewState.CONTENT)
            }
            ChatViewModel.ChatState.Error -> {
                fragment.binding2.stateView.setState(CommonStateView.ViewState.ERROR)
                fragment.revealChatList()
            }
            ChatViewModel.ChatState.Empty -> {
                // Recommendations are bound before the empty state is shown and the list is
                // revealed.
                fragment.bindRecommendMessages()
                fragment.binding2.stateView.setState(CommonStateView.ViewState.EMPTY)
                fragment.revealChatList()
            }
            ChatViewModel.ChatState.Waiting -> {
                fragment.binding2.stateView.setState(CommonStateView.ViewState.CONTENT)
            }
        }
    }
}
