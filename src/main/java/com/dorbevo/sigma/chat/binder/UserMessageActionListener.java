/*
 * Keeps the message it was built for in a final field instead of reading it from the holder, so
 * each event names that message even if the holder is later bound to another item.
 */
package com.dorbevo.sigma.chat.binder;

import app.selection.SelectionScrollListener;
import app.tasks.TaskDispatcher;
import chat.StateMessageItem;

/**
 * Turns selection scroll-position updates into SelectAutoScroll events for one user message.
 */
public final class UserMessageActionListener extends SelectionScrollListener {
    public final UserMessageItemBinder.ViewHolder holder;
    public final StateMessageItem message;

    public UserMessageActionListener(UserMessageItemBinder.ViewHolder viewHolder, StateMessageItem stateMessageItem) {
        this.holder = viewHolder;
        this.message = stateMessageItem;
    }

    @Override // app.selection.SelectionScrollListener
    public final void onScrollPositionChanged(int position) {
        // The TaskDispatcher built over this listener is cast to Function0, the callback type the
        // event takes.
        this.holder.onAction.invoke(new ItemEvent.SelectAutoScroll(this.message, position, (kotlin.jvm.functions.Function0) new TaskDispatcher(this, 5)));
    }
}
