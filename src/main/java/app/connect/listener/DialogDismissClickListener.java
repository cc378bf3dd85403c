/*
 * Dialog button listener that dismisses the dialog and then runs an optional callback, whichever
 * button was pressed.
 */
package app.connect.listener;

import android.content.DialogInterface;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    /**
     * Callback run after dismissal; it may be null, and then the click only closes the dialog.
     */
    public final Function0 f$0;

    public DialogDismissClickListener(int i, Function0 function0) {
        this.$r8$classId = i;
        this.f$0 = function0;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // Case 0 and the default act the same way, so the id does not change behaviour.
        switch (this.$r8$classId) {
            case 0:
                Function0 function0 = this.f$0;
                CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
                // Dismissing first means the callback runs after the dialog has been closed.
                dialogInterface.dismiss();
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            default:
                Function0 function02 = this.f$0;
                dialogInterface.dismiss();
                if (function02 != null) {
                    function02.invoke();
                    return;
                }
                return;
        }
    }
}
