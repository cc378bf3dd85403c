/*
 * Dialog button listener whose stored function is chosen by id: ids 0 and 1 dismiss the dialog and
 * run an optional no-argument callback, and any other id passes the dialog and the clicked button
 * to a two-argument function.
 */
package app.connect.listener;

import android.content.DialogInterface;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class DialogOptionClickListener implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    /**
     * Its type must match the id: ids 0 and 1 cast it to Function0, any other id casts it to
     * Function2, and a mismatch fails at click time with a ClassCastException.
     */
    public final Function<?> f$0;

    public DialogOptionClickListener(Function<?> function, int i) {
        this.$r8$classId = i;
        this.f$0 = function;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.$r8$classId) {
            case 0:
                Function0 function0 = (Function0) this.f$0;
                CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
                dialogInterface.dismiss();
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            case 1:
                Function0 function02 = (Function0) this.f$0;
                dialogInterface.dismiss();
                if (function02 != null) {
                    function02.invoke();
                    return;
                }
                return;
            default:
                ((Function2) this.f$0).invoke(dialogInterface, Integer.valueOf(i));
                return;
        }
    }
}
