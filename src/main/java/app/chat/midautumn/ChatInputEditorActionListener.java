/*
 * Sends the chat input when the keyboard's send action fires: the edit text's content is trimmed
 * and handed to the input view's listener.
 */
package app.chat.midautumn;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorbevo.sigma.chat.databinding.ChatInputViewLayoutBinding;
import com.dorbevo.sigma.chat.view.ChatInputView;

public final class ChatInputEditorActionListener implements TextView.OnEditorActionListener {

    public final ChatInputViewLayoutBinding binding;
    public final ChatInputView chatInputView;

    public ChatInputEditorActionListener(ChatInputViewLayoutBinding chatInputViewLayoutBinding, ChatInputView chatInputView) {
        this.binding = chatInputViewLayoutBinding;
        this.chatInputView = chatInputView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage(binding, chatInputView);
            // Returning true consumes the send action; any other action returns false and gets
            // default handling.
            return true;
        }
        return false;
    }

    private static void sendMessage(ChatInputViewLayoutBinding binding, ChatInputView chatInputView) {
        String text = kotlin.text.StringsKt.trim((CharSequence) binding.etInputContent.getText().toString()).toString();
        ChatInputView.InputListener inputListener = chatInputView.getChatInputActionListener();
        // With no listener set, the send action is still consumed but nothing is sent.
        if (inputListener == null) {
            return;
        }
        // The trimmed text, which may be empty, goes with a null second argument.
        inputListener.onSendMessage(text, null);
    }
}
