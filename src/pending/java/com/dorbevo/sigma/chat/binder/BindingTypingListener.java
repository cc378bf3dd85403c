/*
 * Tracks typing progress for one AI reply bound to one holder. Each callback stores the text typed
 * so far on the item, which pauseTyping later uses. When typing ends on a finished, not yet
 * complete reply, it shows the AI tips, posts follow-up work to the row's root view and loads
 * resources.
 */
package com.dorbevo.sigma.chat.binder;

import aimessage.AiMessageItem;

import android.view.View;

import androidx.camera.core.s;
import androidx.camera.core.y;

import com.dorbevo.sigma.chat.view.TypingTextView;

import java.util.Objects;

import message.MessageItem;

public final class BindingTypingListener implements TypingTextView.TypingListener {
    public final AiMessageItem item;
    public final AiMessageItemBinder.ViewHolder holder;

    @Override
    public final void onTyping(String typedText, String rawText) {
        AiMessageItem current = item;
        current.typedText = typedText;
        String id = current.data.getId();
        com.facebook.react.modules.core.c_2.e(androidx.appcompat.widget.b_2.c("onTyping: typedText: ", typedText,
                ", rawText: ", rawText, " for item "), id, "Sig-Binder-Base");
    }

    @Override
    public final void onTypingFinished(String typedText) {
        AiMessageItem current = item;
        current.typedText = typedText;
        // Completion steps run only when the server marked the reply finished and its step is not
        // already Complete. Otherwise only typedText is kept.
        if (Objects.equals(current.data.isFinished(), Boolean.TRUE) && item.step != MessageItem.Step.Complete) {
            holder.binding.generateByAiTips.setVisibility(0);
            AiMessageItemBinder.ViewHolder viewHolder = holder;
            View root = viewHolder.binding.rootView;
            AiMessageItem completed = item;
            root.post(new s(completed, viewHolder, 6));
            holder.loadResources();
            y.a("bindContent: Set complete for item ", item.data.getId(), "Sig-Binder-Base");
        } else {
            item.typedText = typedText;
        }
    }

    public BindingTypingListener(AiMessageItem item, AiMessageItemBinder.ViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }
}
