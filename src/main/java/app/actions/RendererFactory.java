/*
 * Chooses which list item type wraps a chat message, based on its content type.
 */
package app.actions;

import app.chart.model.ChatMessage;
import app.ui.state.ListItem;

import chat.ChatMessageItem;
import chat.CardMessageItem;
import chat.StateMessageItem;

public final class RendererFactory {

    // Picks the list item type from the message content type
    public static final ListItem createRenderer(ChatMessage message) {
        int type = message.getMessageContentType();
        ListItem item;
        // 31 gives a StateMessageItem, 51 gives a CardMessageItem, and any other value gives a
        // ChatMessageItem.
        if (type != 31) {
            if (type != 51) {
                item = new ChatMessageItem(message, false);
                // Only ChatMessageItems get a load state here. A local draft starts as Loading,
                // which makes BubbleMenuBuilder show no long-press menu for it.
                item.setState(message.isLocalDraft() ? ListItem.LoadState.Loading : ListItem.LoadState.None);
            } else {
                item = new CardMessageItem(message);
            }
        } else {
            item = new StateMessageItem(message);
        }
        return item;
    }
}
