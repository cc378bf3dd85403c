/*
 * Turns selection status changes on an AI message into chat events for the row's action callback,
 * and picks the event type by status.
 */
package com.dorbevo.sigma.chat.binder;

import com.dorbevo.sigma.view.selection.TextSelectionLayout;

import app.selection.SelectionStateListener;
import app.selection.SelectionStatus;
import chat.ChatMessageItem;

public final class AiMessageSelectionListener implements SelectionStateListener {
    public final AiMessageItemBinder.ViewHolder holder;

    public AiMessageSelectionListener(AiMessageItemBinder.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override // app.selection.SelectionStateListener
    public final void onSelectionStatusChanged(SelectionStatus selectionStatus, TextSelectionLayout textSelectionLayout) {
        AiMessageItemBinder.ViewHolder viewHolder = this.holder;
        // INACTIVE becomes a ClearSelection event that carries no text, so the layout is not read
        // in that case.
        if (selectionStatus == SelectionStatus.INACTIVE) {
            viewHolder.onAction.invoke(new ChatEvent.ClearSelection(viewHolder.getItem()));
        } else {
            // Any other status is passed on unchanged with the layout's current selection text, so
            // textSelectionLayout must be non-null here.
            viewHolder.onAction.invoke(new ChatEvent.SelectText(viewHolder.getItem(), selectionStatus, textSelectionLayout.getSelectionText()));
        }
    }

    /**
     * Does nothing. Ending a selection is reported only through onSelectionStatusChanged with INACTIVE.
     */
    @Override // app.selection.SelectionStateListener
    public final void onSelectionCleared() {
    }
}
