package app.dsl3;

import android.text.TextUtils;
import android.view.View;

import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback;
import com.lorvodex.android.sellavel.kitt.js.module.DslMibeToModule;
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData;

import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.DslLogger.DslInfoTask;
import app.canvas.support.MainThreadDispatcher;

import java.lang.ref.WeakReference;

/** Unbinding任务: undoes one binding that the params name, on the main thread, and answers the callback. */
public final class UnbindingTask implements Runnable {
  /** Held weakly, so a queued task does not keep the callback reachable. */
  public final WeakReference<? extends DslJsCallback> callbackRef;
  public final DslMibeToModule bindingModule;
  public final View targetView;
  public final String expression;

  public UnbindingTask(
      WeakReference<? extends DslJsCallback> callbackRef,
      DslMibeToModule bindingModule,
      View targetView,
      String expression) {
    this.callbackRef = callbackRef;
    this.bindingModule = bindingModule;
    this.targetView = targetView;
    this.expression = expression;
  }

  @Override
  public final void run() {
    DslJsCallback dslJsCallback = callbackRef != null ? callbackRef.get() : null;
    // A collected callback only logs a cancellation; the binding stays.
    if (dslJsCallback == null) {
      log(new DslErrorTask("DslMibeToModule", null, AsyncUnbindCancelledLog.INSTANCE));
      return;
    }
    try {
      String token = bindingModule.viewRegistry.unbind(targetView, expression);
      // No token back means the params named no binding or did not parse.
      if (TextUtils.isEmpty(token)) {
        log(new DslErrorTask("DslMibeToModule", null, AsyncUnbindFailedLog.INSTANCE));
        dslJsCallback.sendResult(null, new DslJsCallback.DslCallbackError(-4, "unbind failed", null));
      } else {
        log(new DslInfoTask("DslMibeToModule", null, new AsyncUnbindSuccessLog(token)));
        dslJsCallback.sendResult(new DslModuleResultData(), null);
      }
    } catch (Throwable throwable) {
      log(new DslErrorTask("DslMibeToModule", throwable, new AsyncUnbindErrorLog(throwable)));
      dslJsCallback.sendResult(null, new DslJsCallback.DslCallbackError(-3, "Error: " + throwable.getMessage(), null));
    }
  }

  private static void log(kotlin.jvm.functions.Function0<kotlin.Unit> task) {
    if (DslLogger.enabled) {
      MainThreadDispatcher.runInBackground(task);
    } else {
      task.invoke();
    }
  }
}
