/*
 * Forwards selection scroll-position changes on an AI message row to the row's action callback as
 * a SelectAutoScroll event.
 */
package com.dorbevo.sigma.chat.binder;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction;

import app.selection.SelectionScrollListener;
import chat.ChatMessageItem;

public final class AiMessageActionListener extends SelectionScrollListener {
    public final AiMessageItemBinder.ViewHolder holder;

    public AiMessageActionListener(AiMessageItemBinder.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override // app.selection.SelectionScrollListener
    public final void onScrollPositionChanged(int position) {
        AiMessageItemBinder.ViewHolder viewHolder = this.holder;
        // The item is read from the holder at each call, so the event names whatever item the
        // holder is bound to at that moment.
        viewHolder.onAction.invoke(new ChatEvent.SelectAutoScroll(viewHolder.getItem(), position, new CollectionAction(this, 8)));
    }
}
