/*
 * Responds to the app returning to the foreground. It logs a foreground message under the
 * "SellaVel" tag, then passes DslInitChecker to MainThreadDispatcher.runInBackground. Going to the
 * background does nothing.
 */
package app.bootstrap3;

import com.lorvodex.utils.XYUtilsCenter;

import app.monitor.DslInitChecker;
import app.monitor.RenderErrorMonitor;
import app.canvas.support.MainThreadDispatcher;
import app.canvas.support.DslLogger;

public final class CanvasInitializer implements XYUtilsCenter.AppStatusListener {
   @Override
   public final void onBackground() {
   }

   @Override
   public final void onForeground() {
      AppForegroundMessage message = AppForegroundMessage.INSTANCE;
      DslLogger.DslInfoTask infoTask = new DslLogger.DslInfoTask("SellaVel", null, message);
      // When DslLogger.enabled is set, the log task goes through runInBackground; otherwise it
      // runs inline on the calling thread.
      if (DslLogger.enabled) {
         MainThreadDispatcher.INSTANCE.runInBackground(infoTask);
      } else {
         infoTask.invoke();
      }

      RenderErrorMonitor monitor = RenderErrorMonitor.INSTANCE;
      MainThreadDispatcher.INSTANCE.runInBackground(DslInitChecker.INSTANCE);
   }
}
