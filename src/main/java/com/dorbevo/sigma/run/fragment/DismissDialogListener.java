/*
 * Dialog button listener that dismisses the dialog whichever button index was pressed.
 */
package com.dorbevo.sigma.run.fragment;

import android.content.DialogInterface;

import kotlin.reflect.KProperty;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
