package com.dorbevo.sigma.chat.databinding;

import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.chat.view.ChatThinkingStepView;

/**
 * Holds the three thinking-step views of the loading layout. Fields are set once in the
 * constructor, in order first, second, third.
 */
public final class MessageLoadingViewLayoutBinding implements ViewBinding {
    public final ChatThinkingStepView firstStep;
    public final ChatThinkingStepView secondStep;
    public final ChatThinkingStepView thirdStep;

    public MessageLoadingViewLayoutBinding(ChatThinkingStepView chatThinkingStepView, ChatThinkingStepView chatThinkingStepView2, ChatThinkingStepView chatThinkingStepView3) {
        this.firstStep = chatThinkingStepView;
        this.secondStep = chatThinkingStepView2;
        this.thirdStep = chatThinkingStepView3;
    }
}
