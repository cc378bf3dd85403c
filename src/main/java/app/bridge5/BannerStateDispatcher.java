/*
 * Builds one banner-state payload from the eight captured values and hands it to every listener in
 * the shared payload listener list. Dispatch happens on whatever thread runs this Runnable, and
 * the payload and the listener count are logged first.
 */
package app.bridge5;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import banner.PayloadListeners;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;
import kotlin.Unit;

public final class BannerStateDispatcher implements Runnable {
   public final String alpha;
   public final float width;
   public final float height;
   public final float x;
   public final float y;
   public final Map title;
   public final List extras;
   public final float items;

   public BannerStateDispatcher(String alpha, float width, float height, float x, float y, Map title, List extras, float items) {
      this.alpha = alpha;
      this.width = width;
      this.height = height;
      this.x = x;
      this.y = y;
      this.title = title;
      this.extras = extras;
      this.items = items;
   }

   @Override
   public final void run() {
      PayloadListeners.Payload payload = new PayloadListeners.Payload(alpha, width, height, x, y, title, extras, items);
      String description = String.valueOf(payload);
      // The list is copy-on-write, so the loop walks a snapshot taken when iteration starts;
      // listeners added or removed during dispatch do not affect this pass, and an exception from
      // one listener stops the rest.
      CopyOnWriteArrayList<Function1<PayloadListeners.Payload, Unit>> listeners = PayloadListeners.INSTANCE.getListeners();
      AppLog.logDebug("RunBannerStateBus", "dispatch " + description + " listeners=" + listeners.size());
      for (Function1<PayloadListeners.Payload, Unit> listener : listeners) {
         listener.invoke(payload);
      }
   }
}
