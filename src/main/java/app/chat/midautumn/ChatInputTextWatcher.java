/*
 * Keeps the send button's visibility in step with the chat input's text and the page state on
 * every text change.
 */
package app.chat.midautumn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dorbevo.sigma.chat.databinding.ChatInputViewLayoutBinding;
import com.dorbevo.sigma.chat.page.ChatViewModel;
import com.dorbevo.sigma.chat.view.ChatInputView;

public final class ChatInputTextWatcher implements TextWatcher {
    public final ChatInputViewLayoutBinding binding;
    public final ChatInputView chatInputView;

    public ChatInputTextWatcher(ChatInputViewLayoutBinding chatInputViewLayoutBinding, ChatInputView chatInputView) {
        this.chatInputView = chatInputView;
        this.binding = chatInputViewLayoutBinding;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // A null sequence counts as non-empty here, so the button is shown.
        boolean isEmpty = charSequence == null ? false : charSequence.length() == 0;
        if (isEmpty) {
            ChatViewModel.ChatState chatState = ChatViewModel.ChatState.Normal;
            ChatViewModel.ChatState chatState2 = this.chatInputView.getPageState();
            // Empty input hides the button only in the Normal and Waiting states; in any other
            // state it stays visible.
            if (chatState == chatState2 || ChatViewModel.ChatState.Waiting == chatState2) {
                this.binding.ivSendBtn.setVisibility(View.GONE);
            } else {
                this.binding.ivSendBtn.setVisibility(View.VISIBLE);
            }
        } else {
            this.binding.ivSendBtn.setVisibility(View.VISIBLE);
        }
        // Focus is requested on the input after every change, whichever branch ran.
        this.binding.etInputContent.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
