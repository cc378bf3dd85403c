/*
 * Gathers several unrelated third-party callbacks in one class: SolarEngine init logging, a
 * Samsung OAID remote call, the QuickJS native-call entry point, a map style failure log, React
 * Native's OkHttp client factory, and Sentry option and hint hooks. The QuickJS path carries the
 * real work. It parses the first argument as JSON and finds the ModuleBridge for the instanceId in
 * DslJsRuntime.engineRefs. It then calls the bridge's invokeModule and returns the Gson-serialized
 * result to JS as a string. The static helpers at the end are standalone string and hash
 * utilities.
 */
package app.bootstrap3;

import android.os.IBinder;
import android.os.RemoteException;

import com.amap.api.maps.AMap;
import com.facebook.react.modules.network.OkHttpClientFactory;
import com.google.gson.Gson;
import com.reyun.plugin.oaid.OAIDException;
import com.reyun.plugin.oaid.impl.OAIDService;
import com.reyun.plugin.oaid.impl.SamsungImpl;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineManager;
import com.lorvodex.android.quickjs.JSContext;
import com.lorvodex.android.quickjs.JSFunctionCallback;
import com.lorvodex.android.quickjs.JSString;
import com.lorvodex.android.quickjs.JSValue;
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResult;

import app.monitor.RenderErrorMonitor;
import app.log.AppLog;
import app.map4.AMapView;
import app.discover.AppContainer;
import app.discover.HttpServiceProvider;
import app.template.TemplatePackageSource;
import app.canvas.support.MainThreadDispatcher;
import app.canvas.support.DslLogger;
import kotlin.Lazy;

import dsl.runtime.DslJsRuntime;
import dsl.runtime.JsErrorMessage;
import dsl.runtime.ModuleBridge;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.hints.Retryable;
import io.sentry.util.HintUtils;

import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class SdkInitializer implements
    OnInitializationCallback, OAIDService.RemoteCaller, JSFunctionCallback, OkHttpClientFactory, Sentry.OptionsConfiguration<SentryOptions>, HintUtils.SentryConsumer<Object> {

   @Override
   public final void onInitializationCompleted(final int code) {
      // A code of 0 is treated as success and logs SolarEngine's preset properties; any other
      // value is logged with its code as an initialization failure.
      if (code == 0) {
         AppLog.logInfo("SolarEngineHelper", "initialize success-> " + SolarEngineManager.getInstance().getPresetProperties());
      } else {
         AppLog.logInfo("SolarEngineHelper", "初始化失败, code: " + code);
      }

   }

   @Override
   public final String callRemoteInterface(IBinder binder) throws RemoteException, OAIDException {
      // Hands the binder to SamsungImpl.a and returns its string; RemoteException and
      // OAIDException propagate to the caller.
      return SamsungImpl.a(binder);
   }

   // Routes a call from the JS runtime to the native module registered for the instance
   @Override
   public final JSValue invoke(JSContext context, JSValue[] values) {
      Gson gson = DslJsRuntime.gson;
      JSValue firstValue;
      String params;
      // Only a JSString in the first slot is read. Null, empty or non-string arguments fall back
      // to "", which new JSONObject rejects with a JSONException, so they end in the catch block's
      // error result.
      if (values != null && values.length != 0 && (firstValue = values[0]) instanceof JSString) {
         params = ((JSString) firstValue).getString();
      } else {
         params = "";
      }

      // Stays null whenever DslJsRuntime.quickJsContext is null, so every branch can hand null
      // back to the JS side.
      JSString result = null;
      try {
         JSONObject request = new JSONObject(params);
         String instanceId = request.optString("instanceId");
         String callbackId = request.optString("callbackId");
         WeakReference<ModuleBridge> reference = DslJsRuntime.engineRefs.get(instanceId);
         String moduleName = request.optString("moduleName");
         // The bridge is held weakly, so a missing map entry and a collected referent both take
         // the error branch.
         if ((reference != null ? reference.get() : null) != null) {
            ModuleBridge bridge = reference.get();
            String methodName = request.optString("methodName");
            // Absent or non-object params become an empty JSONObject, so invokeModule never
            // receives null for them.
            JSONObject methodParams = request.optJSONObject("params");
            // The same Gson string is both logged and returned to JS.
            String response = gson.toJson(bridge.invokeModule(instanceId, moduleName, methodName, methodParams == null ? new JSONObject() : methodParams, callbackId));
            dsl.runtime.InvokeNativeResultMessage resultMessage = new dsl.runtime.InvokeNativeResultMessage(response);
            DslLogger.DslInfoTask infoTask = new DslLogger.DslInfoTask("DslJSRuntime", null, resultMessage);
            if (DslLogger.enabled) {
               MainThreadDispatcher.INSTANCE.runInBackground(infoTask);
            } else {
               infoTask.invoke();
            }
            JSContext jsContext = DslJsRuntime.quickJsContext;
            if (jsContext != null) {
               result = jsContext.createJSString(response);
            }
         } else {
            // An unknown or collected instance yields a code -1 DslModuleResult, serialized like a
            // normal response so the JS caller parses one shape.
            DslModuleResult errorResult = new DslModuleResult(-1, "未知错误", null);
            JSContext jsContext = DslJsRuntime.quickJsContext;
            if (jsContext != null) {
               result = jsContext.createJSString(gson.toJson(errorResult));
            }
         }
      } catch (Throwable error) {
         String errorMessage = "DSL quickjs invokeNative异常：error=" + error.getMessage() + "， params=" + params;
         dsl.runtime.PassThroughStringMessage errorText = new dsl.runtime.PassThroughStringMessage(errorMessage);
         DslLogger.DslErrorTask errorTask = new DslLogger.DslErrorTask("DslJSRuntime", error, errorText);
         if (DslLogger.enabled) {
            MainThreadDispatcher.INSTANCE.runInBackground(errorTask);
         } else {
            errorTask.invoke();
         }
         RenderErrorMonitor.INSTANCE.reportInvoke("", "", -8, errorMessage, "", "", "", "", true);
         JsErrorMessage kittError = new JsErrorMessage(-8, errorMessage);
         DslLogger.DslErrorTask monitorTask = new DslLogger.DslErrorTask("DslKittJSMonitor", null, kittError);
         if (DslLogger.enabled) {
            MainThreadDispatcher.INSTANCE.runInBackground(monitorTask);
         } else {
            monitorTask.invoke();
         }
         DslModuleResult errorResult = new DslModuleResult(-1, "未知错误", null);
         JSContext jsContext = DslJsRuntime.quickJsContext;
         if (jsContext != null) {
            result = jsContext.createJSString(gson.toJson(errorResult));
         }
      }

      return result;
   }

   // The AMap custom-style listener's failure callback (the served AMap 8.0.0 has no such listener type).
   public final void onFailure(final int code, final String message) {
      int mapViewState = AMapView.DEFAULT_VALUE;
      // Only logs the code and message; no retry or fallback happens here.
      AppLog.logDebug("XYAMapView", "setCustomMapStyle: code=" + code + ", msg=" + message);
   }

   @Override
   public final OkHttpClient createNewNetworkModuleClient() {
      Lazy<AppContainer> containerLazy = AppContainer.instanceLazy;
      // Returns null when AppContainer has no httpService, leaving the caller to deal with a
      // missing client.
      HttpServiceProvider provider = AppContainer.getInstance().httpService;
      return provider != null ? provider.getHttpClient() : null;
   }

   /**
    * The hint must be a Retryable. Any other type throws ClassCastException.
    */
   @Override
   public final void accept(Object hint) {
      ((Retryable) hint).setRetry(false);
   }

   @Override
   public final void configure(SentryOptions sentryOptions) {
      // The cast throws ClassCastException if Sentry passes options that are not
      // SentryAndroidOptions.
      SentryAndroidOptions options = (SentryAndroidOptions) sentryOptions;
   }

   /**
    * Folds a float into a running hash; the int multiply wraps on overflow. With value 1.0f, seed
    * 0 and multiplier 31, Float.hashCode gives 1065353216, and 1065353216 * 31 wraps to
    * -1333788672.
    */
   public static int hashCombine(float value, int seed, int multiplier) {
      return (Float.hashCode(value) + seed) * multiplier;
   }

   /**
    * For example, concat("a", '/', "b") yields "a/b"; a null string operand appears as "null".
    */
   public static String concat(String first, char separator, String second) {
      return first + separator + second;
   }

   /**
    * Appends the name and then the separator, so repeated calls leave a trailing separator after
    * the last name.
    */
   public static void appendName(TemplatePackageSource source, StringBuilder builder, char separator) {
      builder.append(source.getName());
      builder.append(separator);
   }
}
