/*
 * Function1 that sends one of two results to the same listener, chosen by kind. Kind 0 maps a
 * permission guide state to a numeric grantedStatus. Any other kind shows the minor-protection
 * toast and reports agreed=false. Both paths report success rather than failure, so the caller
 * reads the outcome from the data.
 */
package app.bridge5;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.R;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import app.dispatch3.PermissionGuideState;
import app.log.AppLog;
import app.resources.LanguageManager;
import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;
import kotlin.Unit;

public final class ProtectDialogCallback implements Function1 {
   public final int kind;
   public final ResultListener2 listener;

   public ProtectDialogCallback(int kind, ResultListener2 listener) {
      this.kind = kind;
      this.listener = listener;
   }

   @Override
   public final Object invoke(Object o) {
      ResultListener2 listener = this.listener;
      switch (kind) {
         case 0: {
            PermissionGuideState state = (PermissionGuideState) o;
            // Example: a DismissedState gives 1, a ShownState gives 2, and any other state, null
            // included, gives 0.
            Map data = Collections.singletonMap("grantedStatus",
                    state instanceof PermissionGuideState.DismissedState ? 1 : state instanceof PermissionGuideState.ShownState ? 2 : 0);
            listener.onResult(NativeResult.Factory.success(data));
            return Unit.INSTANCE;
         }
         default: {
            Toaster.show(LanguageManager.getLocalizedString(R.string.minor_protection_toast));
            Map data = Collections.singletonMap("agreed", Boolean.FALSE);
            AppLog.logVerbose("MarathonBridge", "showTeenagerProtectDialog return: " + data);
            listener.onResult(NativeResult.Factory.success(data));
            return Unit.INSTANCE;
         }
      }
   }
}
