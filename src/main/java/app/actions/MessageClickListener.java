/*
 * Handles a click on a user message by sending a ReferClick event for the bound item, unless the
 * message has no referred message or is locked.
 */
package app.actions;

import android.view.View;

import com.dorbevo.sigma.chat.binder.ItemEvent;
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder;

import app.chart.model.ReferMessage;
import chat.StateMessageItem;

public final class MessageClickListener implements View.OnClickListener {
    public final ReferMessage refer;
    public final boolean lock;
    public final UserMessageItemBinder.ViewHolder holder;
    public final StateMessageItem item;

    @Override
    public final void onClick(View v) {
        // refer is only checked for null; its contents are not used, and the event carries just
        // the item.
        if (refer == null || lock) return;
        holder.onAction.invoke(new ItemEvent.ReferClick(item));
    }

    public MessageClickListener(ReferMessage refer, boolean lock, UserMessageItemBinder.ViewHolder holder, StateMessageItem item) {
        this.refer = refer;
        this.lock = lock;
        this.holder = holder;
        this.item = item;
    }
}
