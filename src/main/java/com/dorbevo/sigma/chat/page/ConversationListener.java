/*
 * Ties the chat view model's conversation to account login and logout events. On logout it removes
 * the conversation's loader from the recommendation registry, clears the recommendation cache and
 * resets the current title, all synchronously. On login it launches a coroutine in the view
 * model's scope on its dispatcher, and that coroutine resets the messages and registers the loader
 * again.
 */
package com.dorbevo.sigma.chat.page;

import app.account.AccountObserver;

import androidx.lifecycle.ViewModelKt;

import com.google.gson.Gson;

import app.log.AppLog;

import app.evnorex.RecommendManager;

public final class ConversationListener implements AccountObserver.Listener {
    public final ChatViewModel viewModel;

    public ConversationListener(ChatViewModel chatViewModel) {
        this.viewModel = chatViewModel;
    }

    @Override
    public final void onLogout() {
        Gson gson = RecommendManager.gson;
        String conversationId = this.viewModel.getConversationId();
        RecommendManager.conversationListeners.remove(conversationId);
        AppLog.logDebug("Sig-Util-Recommend", "Unregistered conversation listener: ".concat(conversationId));
        // Clearing the cache and nulling the title makes recommendations fetched under the old
        // account unreachable after logout.
        RecommendManager.recommendCache.clear();
        RecommendManager.INSTANCE.setCurrentTitle(null);
        AppLog.logInfo("Sig-Util-Recommend", "Cache cleared");
    }

    @Override
    public final void onLogin() {
        ChatViewModel chatViewModel = this.viewModel;
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(chatViewModel), chatViewModel.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new ConversationLoginCoroutine(chatViewModel, null));
    }
}
