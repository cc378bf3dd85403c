/*
 * Replaces the positive button's click handling once the dialog is shown. Taps then go to
 * ChatBotTtsClickListener, which keeps the dialog open on empty input instead of auto-dismissing.
 */
package app.run.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.dorbevo.sigma.run.activity.ChatBotTestActivity;

/**
 * 点击发送，触发语音合成
 */

public final class ChatBotTtsDialogListener implements DialogInterface.OnShowListener {
    public final AlertDialog alertDialog;
    public final EditText inputField;
    public final ChatBotTestActivity activity;

    public ChatBotTtsDialogListener(AlertDialog alertDialog, EditText inputField, ChatBotTestActivity activity) {
        this.alertDialog = alertDialog;
        this.inputField = inputField;
        this.activity = activity;
    }
    @Override
    public final void onShow(DialogInterface dialog) {
        // The button only exists after show, hence this is done in onShow.
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new ChatBotTtsClickListener(alertDialog, inputField, activity));
    }
}
