/*
 * Toggles the dislike on an AI message. It sends a LikeChange event with the new value, writes
 * that value to the item and shows a thanks toast only when a dislike is being set.
 */
package app.actions;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;

import chat.ChatMessageItem;

import kotlin.jvm.functions.Function2;

public final class FeedbackAction implements Function2 {
    public final boolean disliked;
    public final AiMessageItemBinder.ViewHolder holder;

    @Override
    public final Object invoke(Object o, Object o1) {
        // -1 marks a dislike; choosing it again clears the feedback
        int feedback;
        // For example, disliked=true gives 0 and disliked=false gives -1. The value is fixed when
        // the menu is built, not read again here.
        if (disliked) {
            feedback = 0;
        } else {
            feedback = -1;
        }
        AiMessageItemBinder.ViewHolder holder = this.holder;
        holder.onAction.invoke(new com.dorbevo.sigma.chat.binder.ChatEvent.LikeChange(
                holder.getItem(), feedback));
        // The item is updated directly, so the next menu build in BubbleMenuBuilder sees the new
        // value and shows the right icon and toggle.
        holder.getItem().setVersion2(feedback);
        if (feedback == -1) {
            Toaster.showShort(R.string.aiChat_feedbackThanks);
        }
        return Boolean.TRUE;
    }

    public FeedbackAction(boolean disliked, AiMessageItemBinder.ViewHolder holder) {
        this.disliked = disliked;
        this.holder = holder;
    }
}
