package account.observers;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/**
 * Confirm button of the account deletion alert (mode 0): closes the dialog, then runs the held
 * account action.
 */
public final class DeleteAccountClickListener implements DialogInterface.OnClickListener {
    public final Function0<?> action;
    public final int mode;

    public DeleteAccountClickListener(Function0<?> action, int mode) {
        this.action = action;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        action.invoke();
    }
}
