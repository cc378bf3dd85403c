package account.observers;

import android.content.DialogInterface;

/**
 * Dialog button listener; mode 0 (the cancel button of the account deletion alert) only closes
 * the dialog.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public ConfirmClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
