/*
 * Runs the reset that follows a login, as a coroutine launched by the login handler. invokeSuspend
 * never suspends: it bumps the refresh revision, empties the message list, rebuilds the message
 * provider and registers the view model's conversation loader under the current conversation id.
 * When the page arguments carry no message to insert, it queues a task for when loading ends;
 * otherwise it only logs and skips that step.
 */
package com.dorbevo.sigma.chat.page;

import com.google.gson.Gson;



import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.log.AppLog;

import app.evnorex.RecommendManager;

import app.tasks.TaskDispatcher;

@DebugMetadata(c = "com.dorbevo.sigma.chat.page.ChatViewModel$initViewModel$1$onLogin$1", f = "ChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class ConversationLoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatViewModel $viewModel;

    public ConversationLoginCoroutine(ChatViewModel viewModel, Continuation<? super ConversationLoginCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$viewModel = viewModel;
    }

    // Each call builds a fresh instance bound to the same view model, so one instance is not
    // reused across runs.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ConversationLoginCoroutine(this.$viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Builds a new instance for this run and runs its body at once with Unit as the resumed
        // value.
        return ((ConversationLoginCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the value passed in holds a failure, before any state is touched.
        ResultKt.throwOnFailure(obj);
        // Bumped before the list is cleared, so anything that compares revisions can tell results
        // that began before the login apart from those after it.
        this.$viewModel.refreshRevision.count++;
        // The list is emptied before the provider is rebuilt, so observers see an empty list
        // instead of the previous account's messages.
        this.$viewModel.messageState.setValue(kotlin.collections.CollectionsKt.emptyList());
        this.$viewModel.initMessageProvider();
        Gson gson = RecommendManager.gson;
        String conversationId = this.$viewModel.getConversationId();
        // put replaces any loader already stored under this id, so repeated logins leave one entry
        // per conversation.
        RecommendManager.conversationListeners.put(conversationId, this.$viewModel.conversationLoader);
        AppLog.logDebug("Sig-Util-Recommend", "Registered conversation listener: ".concat(conversationId));
        ChatViewModel chatViewModel = this.$viewModel;
        // A pending insert message takes priority; the recommendation step is skipped so the two
        // do not both run after login.
        if (chatViewModel.pageArgs.getInsertMessage() != null) {
            AppLog.logInfo("Sig-Page-ViewModel", "tryAddRecommendMessage: 插入消息不为空，return");
        } else {
            // The task is handed to doOnLoadingEnded, which receives it only after the provider
            // rebuilt above has begun loading.
            chatViewModel.doOnLoadingEnded(new TaskDispatcher(chatViewModel, 8));
        }
        AppLog.logInfo("Sig-Page-ViewModel", "登录成功 重置数据");
        return Unit.INSTANCE;
    }
}
