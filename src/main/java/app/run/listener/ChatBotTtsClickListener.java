/*
 * Handles the positive-button tap of the speech dialog. Non-empty trimmed input is sent to the
 * chat client's tts call and the dialog closes; empty input shows an error instead.
 */
package app.run.listener;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.dorbevo.sigma.run.activity.ChatBotTestActivity;
import com.lorvodex.library.videoedit.chatbot.IXavChatBotClient;

import kotlin.text.StringsKt;

public final class ChatBotTtsClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final EditText inputField;
    public final ChatBotTestActivity activity;

    public ChatBotTtsClickListener(AlertDialog dialog, EditText inputField, ChatBotTestActivity activity) {
        this.inputField = inputField;
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        // Trimming means whitespace-only input counts as empty.
        String content = StringsKt.trim((CharSequence) inputField.getText().toString()).toString();
        if (content.length() > 0) {
            IXavChatBotClient client = activity.chatBotClient;
            if (client != null) {
                // The second and third arguments are fixed strings.
                client.tts(content, "fangfang", "fireredtts-1.0");
            }
            // The dialog closes even when no client exists and nothing was sent.
            dialog.dismiss();
        } else {
            // The error is shown on the field and the dialog stays open for another try.
            inputField.setError("请输入内容");
        }
    }
}
