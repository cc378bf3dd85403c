/*
 * Zero-argument callback with two behaviours, chosen by kind. Kind 0 returns a new
 * ChatMainBubblePopup built with the holder root view's context. Any other kind sends a
 * ContentClicked event carrying the holder item's content and returns Unit.
 */
package app.actions;

import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;
import com.dorbevo.sigma.chat.view.ChatMainBubblePopup;

import chat.ChatMessageItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopupFactory implements Function0 {
    public final int kind;
    public final AiMessageItemBinder.ViewHolder holder;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        AiMessageItemBinder.ViewHolder holder = this.holder;
        switch (kind) {
            case 0:
                // Each call creates a new popup, so any reuse depends on the caller keeping the
                // result.
                return new ChatMainBubblePopup(holder.binding.getRoot().getContext());
            default: {
                holder.onAction.invoke(new com.dorbevo.sigma.chat.binder.ChatEvent.ContentClicked(
                        ((ChatMessageItem) holder.getItem()).getContent()));
                return Unit.INSTANCE;
            }
        }
    }

    public PopupFactory(AiMessageItemBinder.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }
}
