/*
 * Coroutine body that appends one message item to the chat view model's message list. When it
 * runs, it reads the current list from messageState and copies it into a mutable ArrayList. It
 * then drops entries matched by the CallbackDispatcher predicate, appends the item, and publishes
 * a read-only copy through updateMessages. invoke goes through create before running
 * invokeSuspend, so each launch gets a new instance with its own continuation that shares the same
 * view model and item.
 */
package app.chat.support;

import app.dispatch.CallbackDispatcher;

import app.ui.state.ListItem;

import com.dorbevo.sigma.chat.page.ChatViewModel;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 复制当前消息列表，按 CallbackDispatcher(10) 移除条目后把 item 追加到末尾，再写回 ChatViewModel。
 */
@DebugMetadata(
        c = "com.dorbevo.sigma.chat.page.ChatViewModel$addMessageItem$1",
        f = "ChatViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class AddMessageItemAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListItem item;
    public final ChatViewModel viewModel;

    public AddMessageItemAction(
            ChatViewModel chatViewModel,
            ListItem listItem,
            Continuation<? super AddMessageItemAction> continuation
    ) {
        // Arity 2 matches Function2: the coroutine receives a scope argument and a continuation.
        super(2, (Continuation) continuation);
        this.viewModel = chatViewModel;
        this.item = listItem;
    }

    @Override
    public final Object invoke(Object resultScope, Object rawLambda) {
        return ((AddMessageItemAction) (Object) this.create(resultScope, (Continuation) rawLambda)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object suspendLambdaResult) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result carries a failure; the body has no suspension points, so
        // it runs straight through from the start.
        ResultKt.throwOnFailure(suspendLambdaResult);
        List current = (List) this.viewModel.messageState.getValue();
        // A null state value means no list has been published yet, and nothing is appended in that
        // case.
        if (current == null) {
            return Unit.INSTANCE;
        }
        // The copy keeps the list held in state from being mutated; removal runs before the
        // append, so the new item is never removed here.
        ArrayList list = new ArrayList<>((Collection) current);
        kotlin.collections.CollectionsKt.removeAll(list, (kotlin.jvm.functions.Function1) new CallbackDispatcher(10));
        list.add(this.item);
        // toList hands the view model a snapshot instead of the working ArrayList.
        this.viewModel.updateMessages(kotlin.collections.CollectionsKt.toList(list));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object suspendLambdaResult, Continuation<?> rawLambda) {
        return (Continuation<Unit>) (Continuation) new AddMessageItemAction(this.viewModel, this.item, (Continuation) rawLambda);
    }
}
