package com.ixrara.debug.dialog;

import android.view.View;

/**
 * DebugInputDialog's OK button: hands the typed text to the callback, then closes the dialog.
 */
public final class InputOkClickListener implements View.OnClickListener {
    public final DebugInputDialog dialog;

    public InputOkClickListener(DebugInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null && dialog.binding != null) {
            dialog.callback.invoke(dialog.binding.inputEdit.getText().toString());
        }
        dialog.dismiss();
    }
}
