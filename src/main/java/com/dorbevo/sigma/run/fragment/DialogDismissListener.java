/*
 * Click listener that closes a dialog in one of two ways, chosen by kind: kind 0 dismisses it
 * outright, and any other kind cancels it only while it is showing.
 */
package com.dorbevo.sigma.run.fragment;

import android.app.Dialog;
import android.view.View;

import app.dsl.runner.CanvasDebugHelper;

public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Dialog dialog = this.dialog;
                dialog.dismiss();
                break;
            default:
                Dialog dialog2 = this.dialog;
                CanvasDebugHelper canvasDebugHelper = CanvasDebugHelper.INSTANCE;
                // Unlike dismiss, cancel also fires the dialog's cancel listener; the isShowing
                // check skips a dialog that is already closed.
                if (dialog2.isShowing()) {
                    dialog2.cancel();
                }
                break;
        }
    }
}
