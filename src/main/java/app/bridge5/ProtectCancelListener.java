/*
 * Answers a cancelled teenager-protection dialog by logging and then sending a success result with
 * agreed=false to the captured listener. A cancel is therefore reported the same way as a refusal,
 * not as an error.
 */
package app.bridge5;

import android.content.DialogInterface;

import java.util.Collections;
import java.util.Map;

import app.log.AppLog;
import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;

public final class ProtectCancelListener implements DialogInterface.OnCancelListener {
   public final ResultListener2 listener;

   public ProtectCancelListener(ResultListener2 listener) {
      this.listener = listener;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      ResultListener2 listener = this.listener;
      Map data = Collections.singletonMap("agreed", Boolean.FALSE);
      AppLog.logVerbose("MarathonBridge", "showTeenagerProtectDialog return: " + data + " (cancelled)");
      listener.onResult(NativeResult.Factory.success(data));
   }
}
