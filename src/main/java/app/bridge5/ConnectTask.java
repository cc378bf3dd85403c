/*
 * Runnable with two behaviours chosen by kind: kind 0 commits the captured message to the popup
 * scheduler with a state-reset callback, and any other kind shows a long toast with fixed text on
 * the application context.
 */
package app.bridge5;

import android.widget.Toast;

import com.lorvodex.android.sellavel.SellaVel;

import app.lambdas.StateResetLambda;
import app.dispatch4.PopupScheduler;

public final class ConnectTask implements Runnable {
   public final int kind;
   public final String message;

   /**
    * Note the argument order: message comes first, then kind.
    */
   public ConnectTask(String message, int kind) {
      this.kind = kind;
      this.message = message;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            PopupScheduler.INSTANCE.commit(this.message, (kotlin.jvm.functions.Function1) new StateResetLambda(19));
            return;
         default:
            Toast.makeText(SellaVel.getInstance().getContext(), "链接成功", Toast.LENGTH_LONG).show();
            return;
      }
   }
}
