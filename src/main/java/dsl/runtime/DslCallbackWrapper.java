/*
 * Bridges a script-side invokeNative call to a Java module for one runtime wrapper. With
 * callbackType 0, the first script argument is parsed as JSON. Its instanceId selects a
 * ModuleBridge from the runtime's web callback cache, and the named module method is run. The
 * result is logged and returned to the script as a Gson JSON string. Every failure path returns a
 * JSON -1 result instead of throwing. Caught errors are also sent to RenderErrorMonitor.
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
import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResult;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * One instance serves one callback slot of one runtime. callbackType picks the behaviour for every
 * call, and runtime supplies the Gson instance, the instance cache and the bizName used in error
 * text.
 */
public final class DslCallbackWrapper implements JavaCallback {
    public final int callbackType;
    public final DslJsRuntimeWrapper runtime;

    public DslCallbackWrapper(DslJsRuntimeWrapper runtime, int type) {
        this.callbackType = type;
        this.runtime = runtime;
    }

    @Override
    public final Object invoke(V8Object receiver, V8Array parameters) {
        DslModuleResult result;
        switch (this.callbackType) {
            case 0:
                Gson gson = this.runtime.gson;
                if (parameters != null) {
                    try {
                        // Only the first argument is read. It must be a JSON object string with
                        // instanceId, callbackId, moduleName, methodName and an optional params
                        // object; absent string keys come back from optString as empty strings.
                        if (parameters.length() > 0) {
                            Object param0 = parameters.get(0);

                            JSONObject info = new JSONObject(param0.toString());
                            String instanceId = info.optString("instanceId");
                            String callbackId = info.optString("callbackId");
                            // If there is no cache entry for instanceId, or the entry's get()
                            // returns null, no module is called and control falls through to the
                            // -1 result below.
                            Reference reference = runtime.getWebCallbackCache().get(instanceId);
                            String moduleName = info.optString("moduleName");

                            if ((reference != null ? (ModuleBridge) reference.get() : null) != null) {
                                ModuleBridge rendererContext = (ModuleBridge) reference.get();
                                String methodName = info.optString("methodName");

                                JSONObject paramsJson = info.optJSONObject("params");

                                // A missing or non-object params value is replaced by an empty
                                // JSONObject, so invokeModule always gets a non-null params
                                // object.
                                result = rendererContext.invokeModule(instanceId, moduleName, methodName,
                                        paramsJson == null ? new JSONObject() : paramsJson, callbackId);
                                DslJsRuntimeWrapper.Companion.ParseResultLog parseResultLog = new DslJsRuntimeWrapper.Companion.ParseResultLog(this.runtime, result);
                                DslInfoTask task = new DslInfoTask("DslJSRuntimeWrapper", null, parseResultLog);
                                // When DslLogger.enabled is set, the log task goes to
                                // MainThreadDispatcher.runInBackground; otherwise it runs inline
                                // on the calling thread. Every log task in this method follows the
                                // same pattern.
                                if (DslLogger.enabled) {
                                    MainThreadDispatcher.runInBackground(task);
                                } else {
                                    task.invoke();
                                }

                                String json = gson.toJson(result);
                                return json;
                            }
                        }
                    } catch (Throwable e) {
                        // Any Throwable lands here, for example a first argument that is not valid
                        // JSON. The error is logged, reported to RenderErrorMonitor with code -8,
                        // and logged again under the monitor tag. The method then still returns
                        // the -1 result.
                        String errorMsg = "DSL invokeNative异常(" + runtime.bizName + ")：error=" + e.getMessage() + "， params=" + parameters;
                        DslJsRuntimeWrapper.Companion.MessageLog log0 = new DslJsRuntimeWrapper.Companion.MessageLog(errorMsg);
                        DslErrorTask task = new DslErrorTask("DslJSRuntimeWrapper", e, log0);
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(task);
                        } else {
                            task.invoke();
                        }
                        RenderErrorMonitor.INSTANCE.reportInvoke("", "", -8, errorMsg, "", "", "", "", false);
                        JsErrorMessage monitorError = new JsErrorMessage(-8, errorMsg);
                        DslErrorTask monitorTask = new DslErrorTask("DslKittJSMonitor", null, monitorError);
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(monitorTask);
                        } else {
                            monitorTask.invoke();
                        }
                    }
                }

                // Reached for null or empty parameters, an unknown or cleared instance, or after a
                // caught error. In all of these cases the script receives a JSON string, never
                // null.
                result = new DslModuleResult(-1, "未知错误", null);
                String json = gson.toJson(result);

                return json;

            // Any callbackType other than 0 only fetches the SellaVel singleton and returns the
            // integer 99.
            default:
                SellaVel.Companion.getInstance();
                return 99;
        }
    }
}
