/*
 * Holds the root ConstraintLayout of a loading-message layout together with its three
 * ChatThinkingStepView children, so callers reach each step through a field instead of looking it
 * up by id.
 */
package com.dorbevo.sigma.chat.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.chat.view.ChatThinkingStepView;

public final class MessageLoadingViewLayoutBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ChatThinkingStepView firstStep;
    public final ChatThinkingStepView secondStep;
    public final ChatThinkingStepView thirdStep;

    /**
     * Stores the views in argument order as first, second and third step; nothing is checked for
     * null here.
     */
    public MessageLoadingViewLayoutBinding(ConstraintLayout root, ChatThinkingStepView chatThinkingStepView, ChatThinkingStepView chatThinkingStepView2, ChatThinkingStepView chatThinkingStepView3) {
        this.root = root;
        this.firstStep = chatThinkingStepView;
        this.secondStep = chatThinkingStepView2;
        this.thirdStep = chatThinkingStepView3;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
