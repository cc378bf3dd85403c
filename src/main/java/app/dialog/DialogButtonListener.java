package app.dialog;

import android.content.DialogInterface;

/**
 * A dialog button's click, chosen by kind: 2 is the "关闭" button of the React Native bridge
 * exception alert, which only closes the dialog.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 2:
                dialog.dismiss();
                break;
        }
    }
}
