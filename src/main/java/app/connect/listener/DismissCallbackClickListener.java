/*
 * Dialog button listener that dismisses the dialog and then runs the given callback if there is
 * one.
 */
package app.connect.listener;

import android.content.DialogInterface;

import app.ui.dispatch.ActionLambda;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import kotlin.jvm.functions.Function0;

public final class DismissCallbackClickListener implements DialogInterface.OnClickListener {
    public final Function0 f$0;

    public DismissCallbackClickListener(ActionLambda actionLambda) {
        this.f$0 = actionLambda;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Function0 function0 = this.f$0;
        CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
        // The dialog is closed before the callback runs, whatever the button index.
        dialogInterface.dismiss();
        if (function0 != null) {
            function0.invoke();
        }
    }
}
