/*
 * Handles invokeNative calls from scripts in the shared DslJsRuntime. It reads a JSON request from
 * the first argument and finds a ModuleBridge through a reference stored in
 * DslJsRuntime.engineRefs under the request's instanceId. It calls the named module method, logs
 * the result and returns it serialized by DslJsRuntime.gson. Null or empty arguments, an unknown
 * or cleared instance, and any thrown error all end in the same JSON -1 result; errors are logged
 * and reported with code -8 first.
 */
package dsl.runtime;

import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.DslLogger.DslInfoTask;
import app.canvas.support.MainThreadDispatcher;
import app.monitor.RenderErrorMonitor;
import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.google.gson.Gson;
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResult;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class DslInvokeNativeCallback implements JavaCallback {

    @Override
    public final Object invoke(V8Object receiver, V8Array parameters) {
        // The serializer is the runtime-wide static one, so both success and failure results share
        // its JSON format.
        Gson gson = DslJsRuntime.gson;

        if (parameters != null) {
            try {
                if (parameters.length() > 0) {
                    Object param0 = parameters.get(0);

                    // The first argument must be a JSON object string carrying instanceId,
                    // callbackId, moduleName, methodName and an optional params object.
                    JSONObject paramsMap = new JSONObject(param0.toString());

                    String instanceId = paramsMap.optString("instanceId");
                    String callbackId = paramsMap.optString("callbackId");

                    Reference reference = DslJsRuntime.engineRefs.get(instanceId);
                    String moduleName = paramsMap.optString("moduleName");

                    // Entries in engineRefs are removed by DslRunnableTask type 0. After that
                    // removal, or once get() returns null, the call skips the module and returns
                    // the -1 result.
                    if ((reference != null ? (ModuleBridge) reference.get() : null) != null) {
                        ModuleBridge context = (ModuleBridge) reference.get();
                        String methodName = paramsMap.optString("methodName");
                        JSONObject paramsJavaDataKt = paramsMap.optJSONObject("params");
                        // A missing params object is passed on as an empty JSONObject rather than
                        // null.
                        DslModuleResult result = context.invokeModule(instanceId, moduleName, methodName,
                                paramsJavaDataKt == null ? new JSONObject() : paramsJavaDataKt, callbackId);

                        ModuleResultMessage resultLog = new ModuleResultMessage(result);
                        DslInfoTask task = new DslInfoTask("DslJSRuntime", null, resultLog);
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(task);
                        } else {
                            task.invoke();
                        }

                        return gson.toJson(result);
                    }
                }
            } catch (Throwable e) {
                // The message embeds the exception text and the raw parameters array. The same
                // text goes to the error log, to RenderErrorMonitor under code -8, and to the
                // monitor-tagged JsErrorMessage.
                String message = "DSL invokeNative异常：error=" + e.getMessage() + "， params=" + parameters;
                DslJsRuntimeWrapper.Companion.MessageLog errorLog = new DslJsRuntimeWrapper.Companion.MessageLog(message);
                DslErrorTask task = new DslErrorTask("DslJSRuntime", e, errorLog);
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task);
                } else {
                    task.invoke();
                }

                RenderErrorMonitor.INSTANCE.reportInvoke("", "", -8, message, "", "", "", "", false);
                JsErrorMessage monitorError = new JsErrorMessage(-8, message);
                DslErrorTask monitorTask = new DslErrorTask("DslKittJSMonitor", null, monitorError);
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(monitorTask);
                } else {
                    monitorTask.invoke();
                }
            }
        }

        // Shared fallback for every path that did not return a module result, so the script always
        // gets a JSON string.
        DslModuleResult failResult = new DslModuleResult(-1, "未知错误", null);
        return gson.toJson(failResult);
    }
}
