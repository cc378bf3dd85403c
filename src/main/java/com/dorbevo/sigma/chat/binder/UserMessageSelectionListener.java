package com.dorbevo.sigma.chat.binder;

import com.dorbevo.sigma.view.selection.TextSelectionLayout;

import app.selection.SelectionStateListener;
import app.selection.SelectionStatus;
import chat.StateMessageItem;

/**
 * Reports every selection status, INACTIVE included, as a SelectText event. There is no
 * separate clear event on this side.
 */
public final class UserMessageSelectionListener implements SelectionStateListener {
    public final UserMessageItemBinder.ViewHolder holder;
    /**
     * Fixed at construction: events always name this message even if the holder is later bound to
     * another item. Create a new listener on each bind.
     */
    public final StateMessageItem message;

    public UserMessageSelectionListener(UserMessageItemBinder.ViewHolder viewHolder, StateMessageItem stateMessageItem) {
        this.holder = viewHolder;
        this.message = stateMessageItem;
    }

    @Override // app.selection.SelectionStateListener
    public final void onSelectionStatusChanged(SelectionStatus selectionStatus, TextSelectionLayout textSelectionLayout) {
        this.holder.onAction.invoke(new ItemEvent.SelectText(this.message, selectionStatus, textSelectionLayout.getSelectionText()));
    }

    @Override // app.selection.SelectionStateListener
    public final void onSelectionCleared() {
    }
}
