/*
 * Attaches a click listener to the positive button once the AlertDialog is shown. A tap goes
 * through SwitchClickListener kind 0, which sends trimmed text to the chat client.
 */
package app.run.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.dorbevo.sigma.run.activity.ChatBotTestActivity;

public final class ChatBotInputDialogListener implements DialogInterface.OnShowListener {
    public final AlertDialog alertDialog;
    public final EditText inputField;
    public final ChatBotTestActivity activity;

    public ChatBotInputDialogListener(AlertDialog alertDialog, EditText inputField, ChatBotTestActivity activity) {
        this.alertDialog = alertDialog;
        this.inputField = inputField;
        this.activity = activity;
    }
    @Override
    public final void onShow(DialogInterface dialog) {
        // getButton returns the button only after the dialog is shown, which is why this runs in
        // onShow. Replacing its click listener also stops the default auto-dismiss, so the dialog
        // closes only when the input is non-empty.
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new SwitchClickListener(0, inputField, activity, alertDialog));
    }
}
