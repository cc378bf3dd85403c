/*
 * Runs one asynchronous view-binding request from the script side. It binds a view to an
 * expression, gets a token, and reports either the token or an error code through a JS callback.
 * The callback, the runtime card and the module bridge are held weakly, so run becomes a logged
 * no-op if any of them has been collected before the task executes. Every outcome is logged
 * through a DslInfoTask or DslErrorTask, and each one is dispatched the same way depending on
 * DslLogger.enabled.
 */
package app.dsl3;

import android.text.TextUtils;
import android.view.View;

import com.lorvodex.android.sellavel.kitt.js.module.DslMibeToModule;
import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback;
import com.lorvodex.android.sellavel.kitt.js.module.ImportScriptLogger;

import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.DslLogger.DslInfoTask;
import app.canvas.support.MainThreadDispatcher;

import dsl.runtime.JsCard;
import dsl.runtime.ModuleBridge;

import java.lang.ref.WeakReference;

/** Binding任务 */
public final class BindingTask implements Runnable {
  /**
   * This reference may itself be null, and run treats a null reference the same as a collected
   * callback.
   */
  public final WeakReference<DslJsCallback> callbackRef;
  /**
   * Unlike callbackRef, this field and contextRef must be non-null, because run dereferences them
   * directly.
   */
  public final WeakReference<JsCard> bridgeRef;
  public final WeakReference<ModuleBridge> contextRef;
  public final DslMibeToModule bindingModule;
  public final View targetView;
  public final String expression;

  public BindingTask(
      WeakReference<DslJsCallback> callbackRef,
      WeakReference<JsCard> bridgeRef,
      WeakReference<ModuleBridge> contextRef,
      DslMibeToModule bindingModule,
      View targetView,
      String expression) {
    this.callbackRef = callbackRef;
    this.bridgeRef = bridgeRef;
    this.contextRef = contextRef;
    this.bindingModule = bindingModule;
    this.targetView = targetView;
    this.expression = expression;
  }

  @Override
  public final void run() {
    // All three must still be reachable. Otherwise no bind happens and the callback is never
    // called.
    DslJsCallback dslJsCallback = callbackRef != null ? callbackRef.get() : null;
    JsCard runtime = bridgeRef.get();
    ModuleBridge moduleBridge = contextRef.get();
    if (dslJsCallback != null && runtime != null && moduleBridge != null) {
      try {
        // This token is the only result handed back to the script, and below both null and ""
        // count as failure.
        String token = bindingModule.viewRegistry.bind(targetView, expression);
        DslMibeToModule.TokenBindRequest bindRequest =
                new DslMibeToModule.TokenBindRequest(moduleBridge, runtime, token);
        // The request is logged before the token is checked, so it appears in the log even when
        // the bind fails.
        ImportScriptLogger requestLog = new ImportScriptLogger(bindRequest);
        DslInfoTask requestTask = new DslInfoTask("DslMibeToModule", null, requestLog);
        // Log tasks are either handed to the dispatcher or run right away
        if (DslLogger.enabled) {
          // When logging is enabled, the task is queued through
          // MainThreadDispatcher.runInBackground instead of running on this thread.
          MainThreadDispatcher.runInBackground(requestTask);
        } else {
          requestTask.invoke();
        }
        if (TextUtils.isEmpty(token)) {
          DslErrorTask emptyTokenTask =
                  new DslErrorTask("DslMibeToModule", null, AsyncBindEmptyTokenLog.INSTANCE);
          if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(emptyTokenTask);
          } else {
            emptyTokenTask.invoke();
          }
          // Code -4 marks a bind that finished without producing a token.
          dslJsCallback.sendResult(
              null,
                  new DslJsCallback.DslCallbackError(-4, "bind failed", null));
        } else {
          DslInfoTask successTask =
                  new DslInfoTask("DslMibeToModule", null, new AsyncBindSuccessLog(token));
          if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(successTask);
          } else {
            successTask.invoke();
          }
          // On success the callback gets the token inside DslMibeToResultData and a null error.
          dslJsCallback.sendResult(
              new DslMibeToModule.DslMibeToResultData(token), null);
        }
      } catch (Throwable throwable) {
        // Anything thrown in the try block ends up here, including exceptions from bind or from
        // logging.
        DslErrorTask errorTask =
                new DslErrorTask("DslMibeToModule", throwable, new AsyncBindErrorLog(throwable));
        if (DslLogger.enabled) {
          MainThreadDispatcher.runInBackground(errorTask);
        } else {
          errorTask.invoke();
        }
        // Code -3 marks an exception, and the message is "Error: " plus the throwable's message,
        // for example "Error: null" when it has none.
        dslJsCallback.sendResult(
            null,
                new DslJsCallback.DslCallbackError(-3,
                        new StringBuilder("Error: ").append(throwable.getMessage()).toString(),
                        null));
      }
    } else {
      // This case is only logged, and no callback result is sent.
      DslErrorTask cancelledTask =
              new DslErrorTask("DslMibeToModule", null, AsyncBindCancelledLog.INSTANCE);
      if (DslLogger.enabled) {
        MainThreadDispatcher.runInBackground(cancelledTask);
      } else {
        cancelledTask.invoke();
      }
    }
  }
}
