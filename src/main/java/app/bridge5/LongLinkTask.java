/*
 * Runnable that, for kind 0, cancels the popup scheduled under the captured message and, for any
 * other kind, sends a manual ping through the long link with that message as its argument.
 */
package app.bridge5;

import com.lorvodex.longlink.LongLink;

import app.dispatch4.PopupScheduler;

public final class LongLinkTask implements Runnable {
   public final int kind;
   public final String message;

   public LongLinkTask(String message, int kind) {
      this.kind = kind;
      this.message = message;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            PopupScheduler.INSTANCE.cancel(this.message);
            return;
         default:
            LongLink.INSTANCE.manualPingPong(this.message);
            return;
      }
   }
}
