/*
 * Packs two callbacks into one two-argument function, chosen by kind. The fields first and second
 * hold the objects that callback needs, and invoke receives the per-call arguments. Kind 0 closes
 * a splash dialog and then opens the home screen. Any other kind may scale a picked integer before
 * handing it to a callback.
 */
package app.action;

import app.log.AppLog;
import app.run3.RunType;
import app.school.dto.SplashInfo;

import androidx.appcompat.app.AlertDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.dorbevo.sigma.EntryActivity;
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionHandler implements Function2<Object, Object, Unit> {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Unit invoke(Object arg1, Object arg2) {
        // Kind 0 needs an EntryActivity and a SplashInfo in first and second, and an AlertDialog
        // (which may be null) and a String per call. A mismatched pairing fails with
        // ClassCastException at these casts.
        switch (this.kind) {
            case 0:
                EntryActivity entryActivity = (EntryActivity) this.first;
                SplashInfo splashInfo = (SplashInfo) this.second;
                AlertDialog alertDialog = (AlertDialog) arg1;
                String str = (String) arg2;
                if (alertDialog != null) {
                    // Teardown failures are logged and swallowed, so openHome below still runs
                    // even when the dialog could not be destroyed or dismissed.
                    try {
                        ImmersionBar.destroy(entryActivity, alertDialog);
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    } catch (Exception e) {
                        AppLog.logError("SplashDialogHelper", "dismissSplashDialog failed: " + e.getMessage(), e);
                    }
                }
                entryActivity.openHome(str, splashInfo.getSchoolName());
                return Unit.INSTANCE;
            default:
                RunTypeBottomSheetDialogFragment runTypeBottomSheetDialogFragment = (RunTypeBottomSheetDialogFragment) this.first;
                Function1 function1 = (Function1) this.second;
                int intValue = ((Integer) arg1).intValue();
                boolean booleanValue = ((Boolean) arg2).booleanValue();
                // The value is multiplied by five only when the flag is set and the fragment's
                // mode is DISTANCE. For example, 3 becomes 15. In every other case it passes
                // through unchanged.
                if (booleanValue) {
                    if (runTypeBottomSheetDialogFragment.state.getMode() == RunType.DISTANCE) {
                        intValue *= 5;
                    }
                }
                function1.invoke(Integer.valueOf(intValue));
                return Unit.INSTANCE;
        }
    }
}
