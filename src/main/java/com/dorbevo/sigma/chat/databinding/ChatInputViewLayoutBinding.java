/*
 * Gathers the chat input layout's children into one object. bind looks each child up by id under
 * the given view and hands the results to the constructor, and getRoot returns that same view.
 * bind must run after inflation has attached the children.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.chat.R;

/**
 * Binds chat_input_view_layout, a merge layout: its root is the ChatInputView it is inflated into.
 */
public final class ChatInputViewLayoutBinding implements ViewBinding {
    private final View rootView;
    public final EditText etInputContent;
    public final ImageView ivSendBtn;
    public final ImageView ivInputSwitcher;
    public final TextView tvChatVoiceInput;
    public final Group groupRefer;
    public final TextView referText;
    public final ImageView ivCloseRefer;

    /**
     * Three ImageView and two TextView parameters sit side by side, so arguments must follow the
     * field order; a swap compiles silently.
     */
    public ChatInputViewLayoutBinding(View rootView, EditText etInputContent, ImageView ivSendBtn, ImageView ivInputSwitcher, TextView tvChatVoiceInput, Group groupRefer, TextView referText, ImageView ivCloseRefer) {
        this.rootView = rootView;
        this.etInputContent = etInputContent;
        this.ivSendBtn = ivSendBtn;
        this.ivInputSwitcher = ivInputSwitcher;
        this.tvChatVoiceInput = tvChatVoiceInput;
        this.groupRefer = groupRefer;
        this.referText = referText;
        this.ivCloseRefer = ivCloseRefer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChatInputViewLayoutBinding bind(View view) {
        // findViewById is generic, so each result is cast to its parameter's type here. A view of
        // another class under one of these ids throws ClassCastException. An id absent from the
        // tree yields null, which is stored unchecked.
        return new ChatInputViewLayoutBinding(
                view,
                view.findViewById(R.id.et_input_content),
                view.findViewById(R.id.iv_send_btn),
                view.findViewById(R.id.iv_input_switcher),
                view.findViewById(R.id.tv_chat_voice_input),
                view.findViewById(R.id.group_refer),
                view.findViewById(R.id.refer_text),
                view.findViewById(R.id.iv_close_refer));
    }
}
