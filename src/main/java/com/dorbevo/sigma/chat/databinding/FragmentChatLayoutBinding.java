/*
 * Wraps an already inflated fragment_chat_layout and exposes fourteen view references, root
 * included: a top bar with a history image, a message list inside a refresh layout with a fade
 * mask, a state view, a to-bottom image, a Compose strip, the text and voice inputs with a shadow
 * view, a shared animated face and a bottom spacer. There is no inflate method here, so whoever
 * inflates the layout must call bind on the result. The root is private and reached only through
 * getRoot.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.view.ChatInputView;
import com.dorbevo.sigma.chat.view.VoiceInputView;
import com.dorbevo.sigma.lottie.DotLottieStateMachineView;
import com.dorbevo.sigma.view.CommonStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds fragment_chat_layout: the top bar, the message list in its refresh layout, the state view
 * and the text and voice inputs.
 */
public final class FragmentChatLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout chatTopLayout;
    public final ImageView chatHistory;
    public final SmartRefreshLayout smartRefreshLayout;
    public final RecyclerView chatList;
    public final ImageView topFadeMask;
    public final CommonStateView commonStateView;
    public final ImageView ivToBottom;
    public final ComposeView trainingPlanStrip;
    public final View inputShadow;
    public final ChatInputView chatInputView;
    public final VoiceInputView voiceInputView;
    public final DotLottieStateMachineView sharedDotLottieFace;
    public final View bottomSpacer;

    /**
     * Arguments are positional and stored without checks, so bind must pass its lookups in exactly
     * this order.
     */
    public FragmentChatLayoutBinding(ConstraintLayout rootView, FrameLayout chatTopLayout, ImageView chatHistory, SmartRefreshLayout smartRefreshLayout, RecyclerView chatList, ImageView topFadeMask, CommonStateView commonStateView, ImageView ivToBottom, ComposeView trainingPlanStrip, View inputShadow, ChatInputView chatInputView, VoiceInputView voiceInputView, DotLottieStateMachineView sharedDotLottieFace, View bottomSpacer) {
        this.rootView = rootView;
        this.chatTopLayout = chatTopLayout;
        this.chatHistory = chatHistory;
        this.smartRefreshLayout = smartRefreshLayout;
        this.chatList = chatList;
        this.topFadeMask = topFadeMask;
        this.commonStateView = commonStateView;
        this.ivToBottom = ivToBottom;
        this.trainingPlanStrip = trainingPlanStrip;
        this.inputShadow = inputShadow;
        this.chatInputView = chatInputView;
        this.voiceInputView = voiceInputView;
        this.sharedDotLottieFace = sharedDotLottieFace;
        this.bottomSpacer = bottomSpacer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Casts the root to ConstraintLayout, so a layout with another root type fails here with
     * ClassCastException. findViewById takes each target type from the matching constructor
     * parameter, so an id on a view of a different class also throws. An id absent from the tree
     * yields null and leaves that field null.
     */
    public static FragmentChatLayoutBinding bind(View view) {
        return new FragmentChatLayoutBinding(
                (ConstraintLayout) view,
                view.findViewById(R.id.chat_top_layout),
                view.findViewById(R.id.chat_history),
                view.findViewById(R.id.smart_refresh_layout),
                view.findViewById(R.id.chat_list),
                view.findViewById(R.id.top_fade_mask),
                view.findViewById(R.id.common_state_view),
                view.findViewById(R.id.iv_to_bottom),
                view.findViewById(R.id.training_plan_strip),
                view.findViewById(R.id.input_shadow),
                view.findViewById(R.id.chat_input_view),
                view.findViewById(R.id.voice_input_view),
                view.findViewById(R.id.shared_dot_lottie_face),
                view.findViewById(R.id.bottom_spacer));
    }
}
