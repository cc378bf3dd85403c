/*
 * Exposes native features to React Native JavaScript as the "ReactJSBridge" module. Most
 * @ReactMethod entry points read the current activity, the host bridge, key-value storage or a
 * host provider, settle the promise when one is given, and log the call through ReactLogger with
 * the lazily resolved bundle type. initialize adds a lifecycle listener. On each host resume that
 * listener registers, if not already present, a native-to-JS hub listener, a dark-mode listener, a
 * face-recognition local broadcast receiver and a ringer-mode system receiver; host destroy
 * unregisters and nulls them. getPreResponse parses the launching URI into queryMap, mBundlePath
 * and mRawUrl, then on a worker looks up a prefetched response for the requested URL and resolves
 * it or reports the failure.
 */
package com.lorvodex.rn.bridge.react;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import apmfactory.ApmTrackFactory;

import apmproto.ApmModel;

import audio.AudioManagerHolder;

import bridgecore.NativeToReactHub;
import bridgecore.ReactMapConverter;
import bridgecore.XhsBridgeHolder;

import bridgestatus.BridgeResultCode;

import bridgeutil.BridgeCleanupTask;
import bridgeutil.JsonConverter;
import bridgeutil.PermissionUtilBridge;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvodex.android.xhscomm.router.Routers;
import com.lorvodex.rn.bridge.ReactJSBridgeModule;
import com.lorvodex.skynet.gson.GsonHelper;
import com.lorvodex.spi.service.ServiceLoader;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.AppVersionUtils;
import com.lorvodex.utils.core.ByteConverter;
import com.lorvodex.utils.core.NetworkTypeUtils;

import app.horizon.host.RnPageStore;

import darkmode.DarkModeChangeListener;

import dataprefetch.DataPrefetchInfo;

import executor.LightExecutor;

import font.FontLoader;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import kvstore.KeyValueStorage;

import network.ServiceCreator;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import prefetch.PrefetchHelper;
import prefetch.PrefetchResponseCache;

import prefetchmodel.PrefetchResponse;
import prefetchmodel.ReplacedUrlCacheInfo;
import prefetchmodel.ResourceConfig;

import reactive.ObservableStream;
import reactive.ScopeSource;

import request.ClientRequest;

import rnbridge.BridgeEventType;
import rnbridge.CheckNetworkErrorHandler;
import rnbridge.CheckNetworkResultHandler;
import rnbridge.DataFreeEventListener;
import rnbridge.DeviceInfoProvider;
import rnbridge.EmptyAction;
import rnbridge.NetworkAvailableMapper;
import rnbridge.SetBrightnessRunnable;

import rnbundle.BundleCallerContext;
import device.RnCacheConfig;

import rncontainer.EvviNiaCloser;
import rncontainer.RnContainer;

import rnhost.BuildType;
import rnhost.ConfigProvider;
import rnhost.RnHostProvider;
import rnhost.RnSchemeConfig;
import rnhost.SessionProvider;
import rnhost.XhsBridge;

import rntrack.PerformanceRecorder;
import rntrack.ReactLogger;

import rxerror.ErrorConsumerWrapper;

import rxexception.FatalErrors;

import rxfunction.ConsumerWrapper;

import rxmapper.FunctionWrapper;

import rxoperator.MappedObservableStream;

import rxplugin.RxErrorPlugins;

import scheduler.MainThreadScheduler;

import snapshot.SnapshotUIBlock;

import textutil.CharSequences;
import textutil.JvmStrings;

import theme.ThemeManager;

import threadpool.ThreadPools;

import toast.ToastUtils;

import trackemit.TrackEmitter;

import tracker.ApmPayload;
import app.tracking.ubt.EventType;
import tracker.PayloadType;
import tracker.StorageType;
import tracker.TrackChannel;
import tracker.TrackEnv;
import tracker.TrackerEvent;
import tracker.TrackerPipeline;

import trackproto.TrackerModel;

import util.ObjectUtils;

import xylog.LogTag;
import xylog.Logger;

@SuppressLint("ClassTooLong")
@ReactModule(name = "ReactJSBridge")
public final class XhsReactJSBridgeModule extends ReactJSBridgeModule implements ActivityEventListener {

    private static final String TAG = "ReactJSBridgeModule";
    public static final ReactReceivers Companion = new ReactReceivers();

    /**
     * These four receivers and listeners are created on host resume and set back to null on host
     * destroy, so a non-null value means the instance is currently registered.
     */
    private BroadcastReceiver ringerModeChangeBroadcastReceiver;
    private BroadcastReceiver faceRecognitionBroadcastReceiver;
    private ThemeManager.ThemeChangeListener darkModelBroadcastReceiver;
    private final PermissionUtilBridge permissionUtilBridge;
    private NativeToReactHub.Listener nativeToReactReceiver;
    private final DataFreeEventListener dataFreeEventListener;
    /**
     * True from a host resume until the next host pause; isModuleVisible reports this value to
     * JavaScript.
     */
    private boolean isVisible;
    /**
     * Strong reference to the context the module was built with. It is used for the current
     * activity, listener registration and the ringer-mode receiver, while the nested receivers get
     * only mContextReference.
     */
    private ReactApplicationContext xhsReactContext;
    private final LifecycleEventListener xhsReactJsLifecycleEventListener;
    /**
     * Query parameters of the launching URI, filled by getBundleInfo and passed to
     * PrefetchHelper.processQuery. Each call adds or overwrites entries per key, and the map is
     * never cleared.
     */
    private final HashMap<String, String> queryMap;
    /**
     * Weak reference given to each nested receiver so that it does not keep the React context
     * alive. Every get() on it must handle null.
     */
    private WeakReference<ReactApplicationContext> mContextReference;
    /**
     * Bundle type cached by getBundleType the first time a BundleCallerContext is found; until
     * then it stays null.
     */
    private String mBundleType;
    private String mRawUrl;
    /**
     * Bundle path set by getBundleInfo and used as the key for every PerformanceRecorder entry of
     * a prefetch: the intercepted bundle type plus the rest of the URI path.
     */
    private String mBundlePath;

    /**
     * The constructor only builds collaborators and the lifecycle listener. Nothing is registered
     * until initialize adds the listener to the context.
     */
    public XhsReactJSBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        xhsReactContext = reactContext;
        permissionUtilBridge = new PermissionUtilBridge();
        dataFreeEventListener = new DataFreeEventListener();
        queryMap = new HashMap<>();
        mContextReference = new WeakReference<>(xhsReactContext);
        // Kept in a final field so that onCatalystInstanceDestroy can remove the same instance
        // that initialize added.
        xhsReactJsLifecycleEventListener = new LifecycleEventListener() {
            @Override
            public final void onHostResume() {
                isVisible = true;
                // dataFreeEventListener is registered on every resume with no guard. Each of the
                // four receivers below is created and registered only while its field is null, so
                // repeated resumes do not register them twice.
                dataFreeEventListener.register(getReactContext());
                if (nativeToReactReceiver == null) {
                    nativeToReactReceiver = new ReactReceivers.NativeToReactListener(mContextReference);
                    NativeToReactHub.Listener sNativeToReactListener = nativeToReactReceiver;
                    if (sNativeToReactListener != null) {
                        NativeToReactHub sHub = NativeToReactHub.INSTANCE;
                        // The hub keeps listeners in a static collection that outlives this
                        // module, which is why the listener must be removed again in
                        // onHostDestroy.
                        NativeToReactHub.listeners.add(sNativeToReactListener);
                    }
                }
                if (darkModelBroadcastReceiver == null) {
                    darkModelBroadcastReceiver = new DarkModeChangeListener();
                    ThemeManager.ThemeChangeListener sDarkModelBroadcastReceiver = darkModelBroadcastReceiver;
                    if (sDarkModelBroadcastReceiver != null) {
                        ThemeManager.getInstance(getReactContext()).addListener(sDarkModelBroadcastReceiver);
                    }
                }
                if (faceRecognitionBroadcastReceiver == null) {
                    // Registered through LocalBroadcastManager, so only in-process broadcasts with
                    // the action "face_recognition_broadcast" reach it.
                    faceRecognitionBroadcastReceiver = new ReactReceivers.FaceRecognitionReceiver(mContextReference);
                    BroadcastReceiver sFaceRecognitionBroadcastReceiver = faceRecognitionBroadcastReceiver;
                    if (sFaceRecognitionBroadcastReceiver != null) {
                        LocalBroadcastManager.getInstance(getReactContext()).registerReceiver(
                                sFaceRecognitionBroadcastReceiver, new IntentFilter("face_recognition_broadcast"));
                    }
                }

                if (ringerModeChangeBroadcastReceiver == null) {
                    // Registered for the system ringer-mode action on xhsReactContext, so
                    // onHostDestroy must unregister it from that same context.
                    ringerModeChangeBroadcastReceiver = new ReactReceivers.RingerModeChangeReceiver(mContextReference);
                    BroadcastReceiver sRingerModeChangeBroadcastReceiver = ringerModeChangeBroadcastReceiver;
                    if (sRingerModeChangeBroadcastReceiver != null) {
                        xhsReactContext.registerReceiver(sRingerModeChangeBroadcastReceiver, new IntentFilter("android.media.RINGER_MODE_CHANGED"));
                    }
                }
            }

            @Override
            public final void onHostPause() {
                // Pause changes only the visibility flag; all receivers stay registered until host
                // destroy.
                isVisible = false;
            }

            @Override
            public final void onHostDestroy() {
                // Teardown mirrors onHostResume. Each receiver is unregistered only if present and
                // then nulled, so a later resume creates and registers fresh instances.
                dataFreeEventListener.unregister();
                NativeToReactHub.Listener sNativeToReactListener = nativeToReactReceiver;
                if (sNativeToReactListener != null) {
                    NativeToReactHub sHub = NativeToReactHub.INSTANCE;
                    NativeToReactHub.listeners.remove(sNativeToReactListener);
                }
                nativeToReactReceiver = null;
                ThemeManager.ThemeChangeListener sDarkModelBroadcastReceiver = darkModelBroadcastReceiver;
                if (sDarkModelBroadcastReceiver != null) {
                    ThemeManager.getInstance(getReactContext()).removeListener(sDarkModelBroadcastReceiver);
                }
                darkModelBroadcastReceiver = null;
                BroadcastReceiver sFaceRecognitionBroadcastReceiver = faceRecognitionBroadcastReceiver;
                if (sFaceRecognitionBroadcastReceiver != null) {
                    LocalBroadcastManager.getInstance(getReactContext()).unregisterReceiver(sFaceRecognitionBroadcastReceiver);
                }
                faceRecognitionBroadcastReceiver = null;
                BroadcastReceiver sRingerModeChangeBroadcastReceiver = ringerModeChangeBroadcastReceiver;
                if (sRingerModeChangeBroadcastReceiver != null) {
                    xhsReactContext.unregisterReceiver(sRingerModeChangeBroadcastReceiver);
                }
                ringerModeChangeBroadcastReceiver = null;
                // The final cleanup task is handed to LightExecutor rather than run on the calling
                // thread.
                LightExecutor.execute(new BridgeCleanupTask());
            }
        };
    }

    /**
     * Groups the event bridges that forward native events to JavaScript through
     * RCTDeviceEventEmitter. Each holds only a weak reference to the React context and drops the
     * event when that context is gone.
     */
    public static final class ReactReceivers {

        public static final class FaceRecognitionReceiver extends BroadcastReceiver {

            public final WeakReference<ReactApplicationContext> contextReference;

            public FaceRecognitionReceiver(WeakReference<ReactApplicationContext> contextReference) {
                this.contextReference = contextReference;
            }

            @Override
            public final void onReceive(Context context, Intent intent) {
                try {
                    if (intent == null) {
                        return;
                    }
                    // A missing extra becomes a fixed message that is not JSON. The conversion
                    // below then throws, the labeled break skips the emit, and the message is
                    // still logged.
                    String faceResult = intent.getStringExtra("face_recognition_result");
                    if (faceResult == null) {
                        faceResult = "receiver face result error";
                    }
                    // The action is checked after the extra is read; an intent with any other
                    // action returns without emitting or logging.
                    if (ObjectUtils.areEqual(intent.getAction(), "face_recognition_broadcast")) {
                        ReactApplicationContext sContextReference = this.contextReference.get();
                        if (sContextReference == null) {
                            return;
                        }
                        String msgName = BridgeEventType.BROADCAST_FACE_RECONGNITION_RESULT.getType();
                        // The label lets a failed JSON conversion skip only the emit and still
                        // reach the log line after this block.
                        emit:
                        if (sContextReference.hasActiveCatalystInstance()) {
                            WritableMap obj;
                            try {
                                obj = ReactMapConverter.toWritableMap(new JSONObject(faceResult));
                            } catch (Exception e) {
                                e.printStackTrace();
                                break emit;
                            }
                            sContextReference.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(msgName, obj);
                        }
                        Logger.log(LogTag.RN_LOG, "ReactJSBridgeModule", "face recognition broadcast " + faceResult);
                    }
                } catch (Throwable t) {
                    // onReceive declares no checked exceptions, so any checked exception is
                    // rethrown unchecked instead of being wrapped.
                    throw sneakyThrow(t);
                }
            }
        }

        public static final class NativeToReactListener implements NativeToReactHub.Listener {
            public final WeakReference<ReactApplicationContext> contextReference;

            public NativeToReactListener(WeakReference<ReactApplicationContext> contextReference) {
                this.contextReference = contextReference;
            }

            @Override
            public final void onEvent(JsonObject obj) throws JSONException {
                ReactApplicationContext sContextReference = this.contextReference.get();
                if (sContextReference == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", 0);
                jsonObject.put("data", new JSONObject(obj.toString()));
                jsonObject.put("message", "ok");
                String msgName = BridgeEventType.BROADCAST_REACT_NATIVE.getType();
                // The event is emitted only while a catalyst instance is active. A failure to
                // convert it to a WritableMap is printed, and the event is dropped.
                if (sContextReference.hasActiveCatalystInstance()) {
                    WritableMap map;
                    try {
                        map = ReactMapConverter.toWritableMap(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    sContextReference.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(msgName, map);
                }
            }
        }

        public static final class RingerModeChangeReceiver extends BroadcastReceiver {

            public final WeakReference<ReactApplicationContext> contextReference;

            public RingerModeChangeReceiver(WeakReference<ReactApplicationContext> contextReference) {
                this.contextReference = contextReference;
            }

            @Override
            public final void onReceive(Context context, Intent intent) {
                try {
                    if (intent == null) {
                        return;
                    }
                    AudioManagerHolder sAudioHolder = AudioManagerHolder.INSTANCE;
                    // The mode is sent as -1 if querying the audio manager throws; that exception
                    // is swallowed so the event is still emitted.
                    int ringerMode = -1;
                    try {
                        ringerMode = AudioManagerHolder.audioManager.getRingerMode();
                    } catch (Exception e) {
                    }
                    // The ringer mode is queried before this action check, so it is read even for
                    // intents that are then ignored.
                    if (ObjectUtils.areEqual(intent.getAction(), "android.media.RINGER_MODE_CHANGED")) {
                        ReactApplicationContext sContextReference = this.contextReference.get();
                        if (sContextReference == null) {
                            return;
                        }
                        // The emitted shape is {result: 0, message: "success", value: {ringerMode:
                        // n}}, where n is the mode read above or -1.
                        JSONObject resultObj = new JSONObject();
                        JSONObject value = new JSONObject();
                        value.put("ringerMode", ringerMode);
                        resultObj.put("result", 0);
                        resultObj.put("message", "success");
                        resultObj.put("value", value);
                        String msgName = BridgeEventType.RINGER_MODE_CHANGED.getType();
                        if (sContextReference.hasActiveCatalystInstance()) {
                            WritableMap map;
                            try {
                                map = ReactMapConverter.toWritableMap(resultObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            sContextReference.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(msgName, map);
                        }
                    }
                } catch (Throwable t) {
                    // JSONException from the put calls above leaves through sneakyThrow unchanged.
                    throw sneakyThrow(t);
                }
            }
        }

    }

    /*
    在预请求信息上带入sessionId和pageSessionId
     */
    private void addPageSessionIdToDataPrefetch(DataPrefetchInfo dataPrefetchInfo) {
        // With no live context, no current activity, or an activity that is not a
        // RnPageStore, both IDs become "". Non-String values are also replaced by "", so
        // the prefetch info never gets null IDs.
        ReactApplicationContext sContextReference = this.mContextReference.get();
        Activity currentActivity;
        if (sContextReference != null) {
            currentActivity = sContextReference.getCurrentActivity();
        }
        else {
            currentActivity = null;
        }
        RnPageStore activeRnActivity;
        if (currentActivity instanceof RnPageStore) {
            activeRnActivity = (RnPageStore) currentActivity;
        }
        else {
            activeRnActivity = null;
        }
        Map<String, Object> containerInfo;
        Object sessionIdObj;
        // getPageParams is read separately for each of the two IDs. If it returns null, that ID
        // falls back to the empty string.
        if (activeRnActivity != null && (containerInfo = activeRnActivity.getPageParams()) != null) {
            sessionIdObj = containerInfo.get("KEY_CONTAINER_INFO_SESSION_ID");
        }
        else {
            sessionIdObj = null;
        }
        String sessionIdStr;
        if (sessionIdObj instanceof String) {
            sessionIdStr = (String) sessionIdObj;
        }
        else {
            sessionIdStr = null;
        }
        if (sessionIdStr == null) {
            sessionIdStr = "";
        }
        Map<String, Object> containerInfo2;
        Object pageSessionIdObj;
        if (activeRnActivity != null && (containerInfo2 = activeRnActivity.getPageParams()) != null) {
            pageSessionIdObj = containerInfo2.get("KEY_CONTAINER_INFO_PAGE_SESSION_ID");
        }
        else {
            pageSessionIdObj = null;
        }
        String pageSessionIdStr;
        if (pageSessionIdObj instanceof String) {
            pageSessionIdStr = (String) pageSessionIdObj;
        }
        else {
            pageSessionIdStr = null;
        }
        if (pageSessionIdStr == null) {
            pageSessionIdStr = "";
        }

        // Both IDs on the info object are overwritten, even when the new values are empty strings.
        dataPrefetchInfo.sessionId = sessionIdStr;
        dataPrefetchInfo.pageSessionId = pageSessionIdStr;
    }

    /**
     * Derives queryMap, mBundlePath and mRawUrl from the URI that opened the page. It is
     * synchronized on the module, as is getReplacedUrlCacheInfo, because getPreResponse calls it
     * on the calling thread while the prefetch worker may call it again. When neither the given
     * activity nor the current context is an Activity, it returns and leaves all three fields as
     * they were.
     */
    private synchronized void getBundleInfo(Activity activity) {
        Context context = activity;
        if (activity == null) {
            // A null activity falls back to the app's current context, which may not be an
            // Activity either; that case is handled by the return below.
            context = XYUtilsCenter.getCurrentContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = ((Activity) context).getIntent();
        String extraInfoUrl = null;
        BaseBundle bundle;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        else {
            bundle = null;
        }
        String rawUrl;
        if (bundle != null) {
            // "rn_raw_uri" takes precedence over "key_raw_url". If both are absent the URI is
            // empty, and only the catalyst instance's extra info can supply one.
            rawUrl = bundle.getString("rn_raw_uri");
            if (rawUrl == null) {
                rawUrl = bundle.getString("key_raw_url");
            }
            if (rawUrl == null) {
                rawUrl = "";
            }
        }
        else {
            rawUrl = "";
        }
        Uri uri = Uri.parse(rawUrl);
        // 原始链接不是RN scheme时，改用CatalystInstance附带的url
        boolean isRnScheme = false;
        // An empty URI skips the prefix check, so isRnScheme stays false and the extra-info URL is
        // tried.
        if (!ObjectUtils.areEqual(uri.toString(), "")) {
            String uriString = uri.toString();
            RnSchemeConfig.getRnScheme();
            isRnScheme = JvmStrings.startsWith(uriString, "xhsdiscover://rn/", false);
        }
        // The extra info's "url" replaces the URI only when it is a non-empty String. Otherwise
        // the current URI, even if it is not an RN URI, is used for the steps below.
        if (!isRnScheme && xhsReactContext.getCatalystInstance().getExtraInfo() instanceof Map) {
            Object obj2 = ((Map<?, ?>) xhsReactContext.getCatalystInstance().getExtraInfo()).get("url");
            if (obj2 instanceof String) {
                extraInfoUrl = (String) obj2;
            }
            if (extraInfoUrl != null && extraInfoUrl.length() > 0) {
                uri = Uri.parse(extraInfoUrl);
            }
        }
        // getQueryParameter returns the first value of a repeated key, so only that value is kept.
        // Keys from earlier calls stay in the map.
        for (String queryKey : uri.getQueryParameterNames()) {
            queryMap.put(queryKey, uri.getQueryParameter(queryKey));
        }

        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        if (CharSequences.indexOf(path, "/", 0, false, 6) == 0) {
            path = path.substring(1);
        }
        String bundleRest = null;
        // Only the first slash splits the path; everything after it, further slashes included,
        // stays in bundleRest. A path with no slash is used whole as the type.
        if (CharSequences.contains(path, "/", false)) {
            int endIndex = CharSequences.indexOf(path, "/", 0, false, 6);
            String currentBundleType = path.substring(0, endIndex);
            bundleRest = path.substring(endIndex + 1);
            path = currentBundleType;
        }

        String preHandleSchemeRnType = RnCacheConfig.INSTANCE.interceptRnType(path);
        // The result of interceptRnType replaces the type. mBundlePath joins it with the rest of
        // the path, or is just the type when the rest is empty: "shop" with rest "detail" gives
        // "<intercepted>/detail".
        mBundlePath = !TextUtils.isEmpty(bundleRest) ? preHandleSchemeRnType + '/' + bundleRest : preHandleSchemeRnType;
        String uriString = uri.toString();
        RnSchemeConfig.getRnScheme();
        // Unlike mBundlePath, mRawUrl keeps the query string; a URI without the prefix is stored
        // unchanged.
        mRawUrl = JvmStrings.replace(uriString, "xhsdiscover://rn/", "", false);
    }

    /**
     * Required by ActivityEventListener; this module takes no action on activity results.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Required by ActivityEventListener; new intents are not handled here.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Listeners are registered here rather than in the constructor, so they live as long as the
     * module's catalyst instance; onCatalystInstanceDestroy removes both.
     */
    @Override
    public void initialize() {
        super.initialize();
        xhsReactContext.addLifecycleEventListener(xhsReactJsLifecycleEventListener);
        xhsReactContext.addActivityEventListener(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Removing both listeners stops any further lifecycle callbacks. Any receiver still
        // registered at this point is only released by a prior onHostDestroy.
        super.onCatalystInstanceDestroy();
        xhsReactContext.removeLifecycleEventListener(xhsReactJsLifecycleEventListener);
        xhsReactContext.removeActivityEventListener(this);
    }


    @Override
    public String getName() {
        return "ReactJSBridge";
    }

    /**
     * Reads the bundle type lazily from the first "|"-separated field of the BundleCallerContext
     * content; for example, content "shop|abc" gives "shop". The value is cached only once found.
     * Before that, or without an active catalyst instance, it returns null, and later calls try
     * again.
     */
    final String getBundleType() {
        if (mBundleType == null && this.getReactContext().hasActiveCatalystInstance()) {
            CatalystInstance catalystInstance = this.getReactContext().getCatalystInstance();
            Object callerContext;
            if (catalystInstance != null) {
                callerContext = catalystInstance.getImageCallerContext();
            }
            else {
                callerContext = null;
            }
            if (callerContext != null && callerContext instanceof BundleCallerContext) {
                mBundleType = (String) CharSequences.split(((BundleCallerContext) callerContext).getContent(), new String[]{"|"}).get(0);
            }
        }

        return mBundleType;
    }


    /**
     * Entry point run on the worker for getPreResponse. It records an inner start time before the
     * lookup, so it can be compared with the "dataPrefetchStart" recorded on the calling thread.
     */
    private static void runPreResponse(final XhsReactJSBridgeModule module, final ReadableMap data, final Promise promise) {
        PerformanceRecorder.INSTANCE.record(module.mBundlePath, "dataPrefetchStartInner", System.currentTimeMillis());
        module.getPreResponseInner(data, promise);
    }

    /**
     * Checks run in a fixed order, and the first failure wins: empty url gives
     * "INVALID_BRIDGE_ARG"; then any error already set while building info; then no match rule
     * gives "NO_PAGE_RULE"; then a cache lookup error; then no cached response gives
     * "NO_MATCH_URL"; then a response carrying an error gives "NETWORK_FAILED". Each of these goes
     * to trackPreResponseFail, and only a clean match resolves the promise.
     */
    private void getPreResponseInner(ReadableMap data, Promise promise) {
        ReactApplicationContext sContextReference = this.mContextReference.get();
        // The info object is built before any check, so every failure report carries its match
        // rule and replaced path.
        ReplacedUrlCacheInfo info = getReplacedUrlCacheInfo(sContextReference != null ? sContextReference.getCurrentActivity() : null);
        String requestUrl = data.getString("url");
        final String url = requestUrl == null ? "" : requestUrl;
        if (TextUtils.isEmpty(url)) {
            info.setErrorMessage("INVALID_BRIDGE_ARG");
            trackPreResponseFail(info, data, promise);
            return;
        }

        // The requested URL is stored first, so every failure report after this point includes it.
        info.setBeforeReplaceQuery(url);
        // getReplacedUrlCacheInfo runs PrefetchHelper.processQuery, which can leave an error
        // message on info; it is reported as-is.
        if (!TextUtils.isEmpty(info.getErrorMessage())) {
            trackPreResponseFail(info, data, promise);
            return;
        }
        if (TextUtils.isEmpty(info.getMatchRule())) {
            info.setErrorMessage("NO_PAGE_RULE");
            trackPreResponseFail(info, data, promise);
            return;
        }
        try {
            // getResponse can also write an error into info. That error is checked before the null
            // result, so its message takes precedence over "NO_MATCH_URL".
            PrefetchResponse matchResult = PrefetchResponseCache.INSTANCE.getResponse(url, info);
            if (!TextUtils.isEmpty(info.getErrorMessage())) {
                trackPreResponseFail(info, data, promise);
                return;
            }
            if (matchResult == null) {
                info.setErrorMessage("NO_MATCH_URL");
                trackPreResponseFail(info, data, promise);
                return;
            }
            if (!TextUtils.isEmpty(matchResult.getErrorMessage())) {
                info.setErrorMessage("NETWORK_FAILED");
                trackPreResponseFail(info, data, promise);
            }
            else {
                PerformanceRecorder.INSTANCE.record(this.mBundlePath, "useDataPrefetch", 1);
                getPreResponseResolveSuccess(matchResult, url, info, data, promise);
            }
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getPreResponse", getBundleType(), false, false, data.toString(),
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
            info.setErrorMessage(Log.getStackTraceString(e));
            ReactLogger.logPrefetch(getBundleType(), false, info.getErrorMessage(), info.getBeforeReplaceQuery(), info.getAfterReplaceQuery(), info.getMatchRule());
        }
    }

    /**
     * Builds a {status, headers, body, requestHeader} map from the cached response. It then
     * updates the DataPrefetchInfo registered for the URL, if there is one, records performance
     * data, and resolves the promise with the map.
     */
    private void getPreResponseResolveSuccess(PrefetchResponse matchResult, String url, ReplacedUrlCacheInfo info, ReadableMap data, Promise promise) throws JSONException {
        Logger.info("preRequest", "getPreResponseResolveSuccess url=" + url);
        ResourceConfig resourceConfig = matchResult.getResourceConfig();
        // Cookies from the cached response are stored for the request URL in the WebView
        // CookieManager before resolving, with cookie acceptance switched on first.
        if (resourceConfig != null) {
            ArrayList<String> cookies = resourceConfig.getCookie();
            if (cookies != null && !cookies.isEmpty()) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                Iterator<String> iterator = cookies.iterator();
                while (iterator.hasNext()) {
                    cookieManager.setCookie(url, iterator.next());
                }
            }
        }

        // A null body is reported as INTERFACE_BUFFER_NULL, and the return ends the success path.
        String body = matchResult.getBodyText();
        if (body == null) {
            info.setErrorMessage("INTERFACE_BUFFER_NULL");
            trackPreResponseFail(info, data, promise);
            return;
        }
        PrefetchHelper prefetchHelper = PrefetchHelper.INSTANCE;
        JsonElement bodyObj;
        try {
            // If parsing throws, the error is printed and "body" is put as null, so the promise
            // still resolves.
            bodyObj = new JsonParser().parse(body);
        } catch (Exception e) {
            e.printStackTrace();
            bodyObj = null;
        }
        HashMap<String, Object> responseMap = new HashMap<>();
        // Without a resource config, status and headers are null in the map, and the
        // DataPrefetchInfo response code below falls back to 0.
        responseMap.put("status", resourceConfig != null ? Integer.valueOf(resourceConfig.getStatus()) : null);
        responseMap.put("headers", resourceConfig != null ? resourceConfig.getHeader() : null);
        responseMap.put("body", bodyObj);
        responseMap.put("requestHeader", matchResult.getRawRequestHeader());
        // The map passes through JSON text to become a React WritableMap: Gson tree, then string,
        // then org.json, then WritableMap. A JSONException here reaches the catch in
        // getPreResponseInner.
        WritableMap writableNativeMap = ReactMapConverter.toWritableMap(new JSONObject(JsonConverter.toJson(responseMap).toString()));
        // Only an info object already registered for this URL is updated; unlike
        // trackPreResponseFail, none is created here.
        DataPrefetchInfo info2 = DataPrefetchInfo.Companion.get(url);
        if (info2 != null) {
            addPageSessionIdToDataPrefetch(info2);
        }
        if (info2 != null) {
            info2.time = System.currentTimeMillis();
        }
        if (info2 != null) {
            info2.prefetchState = 1;
        }
        if (info2 != null) {
            info2.responseCode = resourceConfig != null ? resourceConfig.getStatus() : 0;
        }
        if (info2 != null) {
            // report() runs after every field is set, including the session IDs from
            // addPageSessionIdToDataPrefetch.
            info2.report();
        }
        PerformanceRecorder recorder = PerformanceRecorder.INSTANCE;
        recorder.record(this.mBundlePath, "url", url);
        recorder.record(this.mBundlePath, "prefetchState", 1);
        recorder.record(this.mBundlePath, "dataPrefetchEnd", System.currentTimeMillis());
        // The promise resolves only after the report and the performance records are written, so
        // "dataPrefetchEnd" always precedes delivery.
        promise.resolve(writableNativeMap);
        ReactLogger.logBridgeCall("getPreResponse", getBundleType(), false, false, null, null, null, false, 508);
        ReactLogger.logPrefetch(getBundleType(), true, info.getErrorMessage(), info.getBeforeReplaceQuery(), info.getAfterReplaceQuery(), info.getMatchRule());
    }

    /**
     * Creates a new ReplacedUrlCacheInfo on each call and lets PrefetchHelper.processQuery fill it
     * from the bundle path, raw URL, bundle type and queryMap. Bundle info is parsed again only
     * while PerformanceRecorder.bundleInfoReady is false; otherwise the values from the last
     * getBundleInfo are used.
     */
    private synchronized ReplacedUrlCacheInfo getReplacedUrlCacheInfo(Activity activity) {
        ReplacedUrlCacheInfo info = new ReplacedUrlCacheInfo(null, null, null, null, 15, null);

        PerformanceRecorder recorder = PerformanceRecorder.INSTANCE;
        if (!PerformanceRecorder.bundleInfoReady) {
            getBundleInfo(activity);
        }
        // afterReplaceQuery starts as the bundle path before processQuery runs.
        info.setAfterReplaceQuery(this.mBundlePath);
        PrefetchHelper queryProcess = PrefetchHelper.INSTANCE;
        PrefetchHelper.processQuery(this.mBundlePath, this.mRawUrl, this.mBundleType, null, this.queryMap, info, false, 64);
        return info;
    }

    /**
     * Records a failed prefetch in three places: a DataPrefetchInfo for the URL (created if none
     * exists) reported with the error; PerformanceRecorder entries under mBundlePath; and
     * ReactLogger. The promise is always rejected with code and message "NOT_SEND", whatever the
     * underlying error.
     */
    private void trackPreResponseFail(ReplacedUrlCacheInfo info, ReadableMap data, Promise promise) {
        Logger.info("preRequest", "trackPreResponseFail" + info.getErrorMessage());
        String rawRequestUrl = data.getString("url");
        if (rawRequestUrl == null) {
            rawRequestUrl = "";
        }
        String url = rawRequestUrl;
        DataPrefetchInfo.Companion prefetchInfoFactory = DataPrefetchInfo.Companion;
        DataPrefetchInfo info2 = prefetchInfoFactory.get(url);
        if (info2 == null) {
            info2 = prefetchInfoFactory.create(url);
        }
        addPageSessionIdToDataPrefetch(info2);
        // Bundle type and version are taken only when the current context is an RnContainer;
        // otherwise the info keeps the values it already has.
        Context currentContext = XYUtilsCenter.getCurrentContext();
        if (currentContext instanceof RnContainer) {
            RnContainer rnContainer = (RnContainer) currentContext;
            String bundleType = rnContainer.getBundleType();
            info2.bundleType = bundleType == null ? "" : bundleType;
            String bundleVersion = rnContainer.getBundleVersion();
            info2.bundleVersion = bundleVersion == null ? "" : bundleVersion;
        }
        info2.rawPath = url;
        info2.time = System.currentTimeMillis();
        info2.prefetchState = 3;
        String errorMessage = info.getErrorMessage();
        if (errorMessage == null) {
            errorMessage = "";
        }

        info2.prefetch = 1;
        info2.errorMessage = errorMessage;
        info2.report();
        PerformanceRecorder recorder = PerformanceRecorder.INSTANCE;
        recorder.record(this.mBundlePath, "dataPrefetchEnd", System.currentTimeMillis());
        recorder.record(this.mBundlePath, "prefetchState", 0);
        String errorMessage2 = info.getErrorMessage();
        recorder.record(this.mBundlePath, "errMsg", errorMessage2 == null ? "" : errorMessage2);
        String beforeReplaceQuery = info.getBeforeReplaceQuery();
        // The recorder's "url" is the URL stored by setBeforeReplaceQuery. When the failure came
        // earlier, as with an empty url giving "INVALID_BRIDGE_ARG", it records "".
        recorder.record(this.mBundlePath, "url", beforeReplaceQuery != null ? beforeReplaceQuery : "");
        promise.reject("NOT_SEND", "NOT_SEND");
        ReactLogger.logBridgeCall("getPreResponse", getBundleType(), false, false, data.toString(), info.getErrorMessage(),
                BridgeResultCode.Companion.of(-1), false, 388);
        ReactLogger.logPrefetch(getBundleType(), false, info.getErrorMessage(), info.getBeforeReplaceQuery(), info.getAfterReplaceQuery(), info.getMatchRule());
    }

    @ReactMethod
    public final void areNotificationsEnabled(Promise promise) {
        try {
            Activity sXhsReactContext = xhsReactContext.getCurrentActivity();
            // PermissionUtilBridge receives the promise and the current activity, which may be
            // null. The success log below is written as soon as the call returns.
            permissionUtilBridge.areNotificationsEnabled(sXhsReactContext, promise);
            ReactLogger.logBridgeCall("areNotificationsEnabled", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("areNotificationsEnabled", getBundleType(), false, false, null,
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    /**
     * 发送数据到native
     */
    @ReactMethod
    public final void broadcastNative(ReadableMap obj, Promise promise) {
        try {
            // The JS map goes through Gson and is parsed as a JSON object. A failure in either
            // step rejects the promise and logs the map.
            String jsonString = GsonHelper.createGson().toJson(obj.toHashMap());
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            JsonElement element = new JsonParser().parse(jsonString).getAsJsonObject();
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            if (sXhsBridge != null) {
                element.toString();
                sXhsBridge.broadcastNative();
            }
            promise.resolve(null);
            ReactLogger.logBridgeCall("broadcastNative", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("broadcastNative", getBundleType(), false, false, obj.toString(),
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    /**
     * 检查是否有指定的系统权限
     */
    @ReactMethod
    public final void checkAppPermission(String name, Promise promise) {
        try {
            Activity sXhsReactContext = xhsReactContext.getCurrentActivity();
            // The permission check receives the promise. Only the failure log includes the
            // permission name, as "{name=...}".
            permissionUtilBridge.checkAppPermission(sXhsReactContext, name, promise);
            ReactLogger.logBridgeCall("checkAppPermission", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("checkAppPermission", getBundleType(), false, false, "{name=" + name + "}",
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    /**
     * 判断网络是否可用
     */
    @ReactMethod
    public final void checkNetwork(Promise promise) {
        // Subscribes to a network-state stream from the application context, mapped through
        // NetworkAvailableMapper, subscribed on the I/O scheduler and observed on the main thread.
        // Both handlers get the promise and bundle type; this method itself logs only when setting
        // up the subscription throws.
        Context sXhsReactContext = xhsReactContext.getCurrentActivity();
        String bundleType = getBundleType();
        if (sXhsReactContext != null) {
            try {
                // A SoftReference lets the promise be collected under memory pressure if the
                // stream has not yet delivered to the handlers.
                SoftReference<Promise> weakDListener = new SoftReference<>(promise);
                ObservableStream networkStream = ObservableStream.fromContext(sXhsReactContext.getApplicationContext());
                NetworkAvailableMapper mapper = NetworkAvailableMapper.INSTANCE;
                FunctionWrapper mapFunction = new FunctionWrapper(mapper, 1);
                ObservableStream observable = new MappedObservableStream<>(networkStream, mapFunction)
                        .subscribeOn(LightExecutor.ioScheduler()).observeOn(MainThreadScheduler.get());
                com.uber.autodispose.d converter = (com.uber.autodispose.d) com.uber.autodispose.e_2.a(com.uber.autodispose.k.d);
                CheckNetworkResultHandler resultHandler = new CheckNetworkResultHandler(weakDListener, bundleType);
                ConsumerWrapper onNext = new ConsumerWrapper(resultHandler, 6);
                CheckNetworkErrorHandler errorHandler = new CheckNetworkErrorHandler(weakDListener, bundleType);
                ErrorConsumerWrapper onError = new ErrorConsumerWrapper(errorHandler, 5);
                EmptyAction onComplete = EmptyAction.INSTANCE;
                new com.uber.autodispose.g<>(observable, converter.a).t(onNext, onError, onComplete);
            } catch (Exception e) {
                promise.reject(e);
                ReactLogger.logBridgeCall("checkNetwork", bundleType, false, false, null, Log.getStackTraceString(e),
                        BridgeResultCode.Companion.of(-1), false, 400);
            }
        }
        else {
            // With no current activity the promise is rejected without a ReactLogger entry.
            promise.reject(new Error("Unable to access the current window"));
        }
    }

    /**
     * No promise is given, so JavaScript gets no result; an exception is only logged.
     */
    @ReactMethod
    public final void closeEvviNia() {
        try {
            // An activity implementing EvviNiaCloser closes itself; any other activity is
            // finished.
            if (xhsReactContext.getCurrentActivity() instanceof EvviNiaCloser) {
                ((EvviNiaCloser) (xhsReactContext.getCurrentActivity())).closeEvviNia();
            }
            else {
                Activity sXhsReactContext2 = xhsReactContext.getCurrentActivity();
                if (sXhsReactContext2 != null) {
                    sXhsReactContext2.finish();
                }
            }

            ReactLogger.logBridgeCall("closeEvviNia", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            ReactLogger.logBridgeCall("closeEvviNia", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    /**
     * The call is forwarded to the host bridge only while an activity is current. The success log
     * is written even when nothing was forwarded.
     */
    @ReactMethod
    public final void confirmAntiSpam() {
        try {
            if (xhsReactContext.getCurrentActivity() != null) {
                XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
                XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
                if (sXhsBridge != null) {
                    sXhsBridge.confirmAntiSpam();
                }
            }
            ReactLogger.logBridgeCall("confirmAntiSpam", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            ReactLogger.logBridgeCall("confirmAntiSpam", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void didRefreshedStore(Promise promise) {
        try {
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            if (sXhsBridge != null) {
                sXhsBridge.refreshStore();
            }

            // Resolves true whether or not a host bridge was set and refreshStore ran.
            promise.resolve(Boolean.TRUE);
            ReactLogger.logBridgeCall("didRefreshedStore", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("didRefreshedStore", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void emitApmTrack(String content) {
        try {
            ApmModel.ApmEvent.Builder apmBuilder = ApmModel.ApmEvent.DEFAULT_INSTANCE.toBuilder();
            StorageType storageType = StorageType.TRACKER_CACHE;
            PayloadType pb = PayloadType.PB;
            ByteConverter.toBytes(content);
            TrackEmitter sSharedEventEmitter = TrackEmitter.INSTANCE;
            apmBuilder.clone();
            PayloadType bytes = PayloadType.BYTES_HYBRID;
            TrackEmitter.emitApm(new ApmPayload("", bytes));
            Objects.requireNonNull(ApmTrackFactory.getInstance());
            ReactLogger.logBridgeCall("emitApmTrack", getBundleType(), false, false, null, null, null, true, 252);
        } catch (Exception e) {
            Logger.error("ReactJSBridgeModule", e);
            ReactLogger.logBridgeCall("emitApmTrack", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), true, 148);
        }
    }

    /**
     * 自定义埋点
     */
    @ReactMethod
    public final void emitTrack(String xhsReactContent) {
        try {
            EventType trackT = EventType.EVENT_TYPE_TRACKER;
            StorageType first = StorageType.TRACKER_CACHE;
            TrackerModel.Event.Builder eventBuilder = TrackerModel.Event.newBuilder();
            EventType t1 = EventType.EVENT_TYPE_HYBRID;
            // The content string is converted to bytes and sent as a hybrid tracker event. The
            // event is prepared by TrackerPipeline before it is queued on
            // TrackEmitter.pendingEvents.
            byte[] bytes = ByteConverter.toBytes(xhsReactContent);
            TrackEmitter sSharedEventEmitter = TrackEmitter.INSTANCE;
            TrackerEvent trackerEvent = new TrackerEvent(eventBuilder, first, t1, TrackChannel.HYBRID_TRACK, TrackEnv.PROD, "rn", bytes);
            TrackerPipeline.INSTANCE.prepare(trackerEvent);
            TrackEmitter.pendingEvents.add(trackerEvent);
            // There is no promise, so both the success and failure paths report only through the
            // loggers.
            ReactLogger.logBridgeCall("emitTrack", getBundleType(), false, false, null, null, null, true, 252);
        } catch (Exception e) {
            Logger.error("ReactJSBridgeModule", e);
            ReactLogger.logBridgeCall("emitTrack", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), true, 148);
        }
    }

    @ReactMethod
    public final void getApiHost(Promise promise) {
        try {
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            String str;
            if (sXhsBridge != null) {
                str = sXhsBridge.getApiHost();
            }
            else {
                str = null;
            }
            // Resolves "" when the host bridge is unset or returns null, so JavaScript always
            // receives a string.
            promise.resolve(str != null ? str : "");
            ReactLogger.logBridgeCall("getApiHost", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getApiHost", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void getBrightness(Promise promise) throws Settings.SettingNotFoundException {
        Activity sXhsReactContext = xhsReactContext.getCurrentActivity();
        if (sXhsReactContext != null) {
            float brightness = sXhsReactContext.getWindow().getAttributes().screenBrightness;
            // A window brightness of -1.0 means the window follows the system setting. The system
            // value (0–255) is then read and scaled to 0–1, e.g. 128 gives about 0.502; otherwise
            // the window's own value is returned. A missing system setting throws
            // SettingNotFoundException out of the method, since there is no catch here.
            promise.resolve(brightness == -1.0f
                    ? Settings.System.getInt(sXhsReactContext.getContentResolver(), "screen_brightness") / 255.0f
                    : brightness);
            ReactLogger.logBridgeCall("getBrightness", getBundleType(), false, false, null, null, null, false, 508);
        }
        else {
            promise.reject(new Error("Unable to access the current window"));
            ReactLogger.logBridgeCall("getBrightness", getBundleType(), false, false, null, "Unable to access the current window",
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    /**
     * 获取崩溃文件路径
     */
    @ReactMethod
    public final void getCrashFilePath(Promise promise) {
        try {
            // The bridge is found through ServiceLoader here, not through XhsBridgeHolder like the
            // other methods.
            XhsBridge sRnLogReporter = (XhsBridge) ServiceLoader.with(XhsBridge.class).getService();
            Map<String, String> crashFilePath;
            if (sRnLogReporter != null) {
                crashFilePath = sRnLogReporter.getCrashFilePath();
            }
            else {
                crashFilePath = null;
            }

            WritableMap resultMap = new WritableNativeMap();
            // Both outcomes resolve: a non-empty map gives {result: 0, value: {...}}, and a null
            // or empty map gives {result: -1, message: "map is null"}.
            if (crashFilePath != null && !crashFilePath.isEmpty()) {
                resultMap.putInt("result", 0);
                resultMap.putMap("value", ReactMapConverter.toWritableMap(new JSONObject(crashFilePath)));
                promise.resolve(resultMap);
            }
            else {
                resultMap.putInt("result", -1);
                resultMap.putString("message", "map is null");
                promise.resolve(resultMap);
            }
            ReactLogger.logBridgeCall("getCrashFilePath", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getCrashFilePath", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void getDeviceInfo(Promise promise) {
        try {
            DeviceInfoProvider.INSTANCE.resolveDeviceInfo(promise, xhsReactContext);
            ReactLogger.logBridgeCall("getDeviceInfo", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getDeviceInfo", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void getIMSign(ReadableMap readableMap, Promise promise) {
        try {
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            readableMap.toHashMap();
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            String str;
            if (sXhsBridge != null) {
                str = sXhsBridge.getIMSign();
            }
            else {
                str = null;
            }

            // With no host bridge, or a null sign, the promise resolves {result: 0, sign: ""}.
            String sign = str != null ? str : "";
            WritableMap res = new WritableNativeMap();
            res.putInt("result", 0);
            res.putString("sign", sign);
            promise.resolve(res);
            ReactLogger.logBridgeCall("getIMSign", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getIMSign", getBundleType(), false, false, readableMap.toString(),
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    @ReactMethod
    public final void getItem(String kvKey, Promise promise) {
        try {
            // A missing key resolves null, the default passed to the store.
            promise.resolve(KeyValueStorage.getDefault().getString(kvKey, null));
            ReactLogger.logBridgeCall("getItem", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getItem", getBundleType(), false, false, "{key=" + kvKey + "}",
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    /**
     * 获得当前的网络类型
     */
    @ReactMethod
    public final void getNetworkType(Promise promise) {
        try {
            // The promise resolves with NetworkTypeUtils.getNetworkType(); only the failure path
            // rejects.
            promise.resolve(NetworkTypeUtils.getNetworkType());
            ReactLogger.logBridgeCall("getNetworkType", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getNetworkType", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    /**
     * 开始预请求，具体实现请看 runPreResponse
     */
    @ReactMethod
    public final void getPreResponse(ReadableMap data, Promise promise) {
        // A null url becomes "" here; getPreResponseInner then rejects it as "INVALID_BRIDGE_ARG".
        String requestUrl = data.getString("url");
        if (requestUrl == null) {
            requestUrl = "";
        }

        String url = requestUrl;
        Logger.log(LogTag.RN_LOG, "ReactJSBridgeModule", "getPreResponse url=" + url);
        ReactApplicationContext sContextReference = this.mContextReference.get();
        // getBundleInfo runs before the recorder calls because it sets mBundlePath, the key those
        // records use.
        getBundleInfo(sContextReference != null ? sContextReference.getCurrentActivity() : null);
        PerformanceRecorder recorder = PerformanceRecorder.INSTANCE;
        recorder.record(this.mBundlePath, "dataPrefetchStart", System.currentTimeMillis());
        // "useDataPrefetch" starts at 0 and is set to 1 only when getPreResponseInner finds a
        // usable match.
        recorder.record(this.mBundlePath, "useDataPrefetch", 0);
        // The lookup and promise settlement move to ThreadPools.serialExecutor, so this method
        // returns before the promise is settled.
        ThreadPools.serialExecutor.execute(() -> runPreResponse(this, data, promise));
    }

    @ReactMethod
    public final void getRNBaseUrl(Promise promise) {
        try {
            // A missing value resolves as "" rather than null, unlike getItem.
            promise.resolve(KeyValueStorage.getDefault().getString("rn_base_url", ""));
            ReactLogger.logBridgeCall("getRNBaseUrl", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getRNBaseUrl", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void getSession(Promise promise) {
        try {
            SessionProvider sSessionProvider = RnHostProvider.Companion.getInstance().sessionProvider;
            String sessionId;
            if (sSessionProvider != null) {
                sessionId = sSessionProvider.getSessionId();
            }
            else {
                sessionId = null;
            }
            // Resolves null, not an error, when the host has no session provider or it returns
            // null.
            promise.resolve(sessionId);
            ReactLogger.logBridgeCall("getSession", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getSession", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void getTrackEnv(Promise promise) {
        try {
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            String str;
            if (sXhsBridge != null) {
                str = sXhsBridge.getTrackEnv();
            }
            else {
                str = null;
            }
            String trackEnv = str != null ? str : "";
            // The env string must be a JSON object. The "" used when no value is available does
            // not parse to an object, so getAsJsonObject throws and the promise is rejected.
            JsonElement networkInfo = new JsonParser().parse(trackEnv).getAsJsonObject();
            promise.resolve(ReactMapConverter.toWritableMap(new JSONObject(networkInfo.toString())));
            ReactLogger.logBridgeCall("getTrackEnv", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getTrackEnv", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void getUserInfo(Promise promise) {
        try {
            SessionProvider sSessionProvider = RnHostProvider.Companion.getInstance().sessionProvider;
            HashMap<String, String> hmUserInfo;
            if (sSessionProvider != null) {
                hmUserInfo = sSessionProvider.getUserInfo();
            }
            else {
                hmUserInfo = null;
            }
            String userInfo = hmUserInfo != null ? JsonConverter.toJson(hmUserInfo).toString() : null;
            promise.resolve(ReactMapConverter.toWritableMap(new JSONObject(userInfo)));
            ReactLogger.logBridgeCall("getUserInfo", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getUserInfo", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }


    @ReactMethod
    public final void getXHSVersion(Promise promise) {
        try {
            // The version code is sent as a string, e.g. 8123 resolves as "8123".
            promise.resolve(String.valueOf(AppVersionUtils.getVersionCode(xhsReactContext)));
            ReactLogger.logBridgeCall("getXHSVersion", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("getXHSVersion", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void isModuleVisible(Promise promise) {
        try {
            // Reports the flag kept by the lifecycle listener: true between a host resume and the
            // next pause, and false before the first resume.
            promise.resolve(isVisible);
            ReactLogger.logBridgeCall("isModuleVisible", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.resolve(e);
            ReactLogger.logBridgeCall("isModuleVisible", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void isRelease(Promise promise) {
        try {
            ConfigProvider sConfigProvider = RnHostProvider.Companion.getInstance().configProvider;
            String buildType;
            if (sConfigProvider != null) {
                buildType = sConfigProvider.getBuildType();
            }
            else {
                buildType = null;
            }

            // Any build type other than the DEBUG type counts as release, including null when no
            // config provider is set.
            promise.resolve(!ObjectUtils.areEqual(buildType, BuildType.DEBUG.getType()));
            ReactLogger.logBridgeCall("isRelease", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("isRelease", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    /**
     * 获得网络是否是https
     */
    @ReactMethod
    public final void isSSL(Promise promise) {
        try {
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            boolean sBridge;
            if (sXhsBridge != null) {
                sXhsBridge.isSSL();
                sBridge = true;
            }
            else {
                sBridge = false;
            }
            promise.resolve(sBridge);
            ReactLogger.logBridgeCall("isSSL", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("isSSL", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    @ReactMethod
    public final void isSupport(String jsModuleType, Promise promise) {
        try {
            // Resolves true at the first BridgeEventType whose type string equals jsModuleType,
            // and false after checking every value.
            BridgeEventType[] refValue = BridgeEventType.values();
            int length = refValue.length;
            int i = 0;
            while (i < length) {
                if (ObjectUtils.areEqual(refValue[i++].getType(), jsModuleType)) {
                    promise.resolve(Boolean.TRUE);
                    ReactLogger.logBridgeCall("isSupport", getBundleType(), false, false, null, null, null, false, 508);
                    return;
                }
            }
            promise.resolve(Boolean.FALSE);
            ReactLogger.logBridgeCall("isSupport", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("isSupport", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }


    @ReactMethod
    public final void isTrackTestOn(Promise promise) {
        try {
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            if (sXhsBridge != null) {
                sXhsBridge.isTrackTestOn();
            }

            promise.resolve(false);
            ReactLogger.logBridgeCall("isTrackTestOn", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("isTrackTestOn", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    /**
     * 登出
     */
    @ReactMethod
    public final void logout() {
        // No promise is given; failures are only logged.
        try {
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            if (sXhsBridge != null) {
                sXhsBridge.logout();
            }

            ReactLogger.logBridgeCall("logout", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            ReactLogger.logBridgeCall("logout", getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
    }

    /**
     * 打开 Instation 的链接
     */
    @ReactMethod
    public final void openInstationLink(String str, Promise promise) {
        Activity sXhsReactContext = xhsReactContext.getCurrentActivity();
        Uri localUri;
        boolean opened;
        // A link counts as opened once an activity exists and the parsed URI has a host, even when
        // no host bridge is set to open it. A relative string such as "shop/detail" has no host,
        // so the promise is rejected with the link in the message.
        if (sXhsReactContext != null && (localUri = Uri.parse(str)).getHost() != null) {
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            if (sXhsBridge != null) {
                sXhsBridge.openInstationLink(localUri, sXhsReactContext);
            }
            opened = true;
        }
        else {
            opened = false;
        }

        if (!opened) {
            promise.reject(new Exception("openLink " + str + " fail"));
            ReactLogger.logBridgeCall("openInstationLink", getBundleType(), false, false, "openLink " + str + " fail",
                    "Unable to access the current window", BridgeResultCode.Companion.of(-1), false, 388);
        }
        else {
            promise.resolve(0);
            ReactLogger.logBridgeCall("openInstationLink", getBundleType(), false, false, null, null, null, false, 508);
        }
    }

    @ReactMethod
    public final void removeItem(String key, Promise promise) {
        try {
            KeyValueStorage.getDefault().remove(key);
            promise.resolve("success");
            ReactLogger.logBridgeCall("removeItem", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("removeItem", getBundleType(), false, false, "{key=" + key + "}",
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    /**
     * 打开link，并关闭自身页面
     */
    @ReactMethod
    public final void replaceSelfWithLink(ReadableMap data, Promise promise) {
        // Every outcome resolves with a {result, message} map rather than rejecting: -1 for no
        // activity or an empty link, and 0 after the page is finished and the link opened.
        Activity sXhsReactContext = xhsReactContext.getCurrentActivity();
        if (sXhsReactContext == null) {
            WritableMap resultMap = new WritableNativeMap();
            resultMap.putInt("result", -1);
            resultMap.putString("message", "Activity is null");
            promise.resolve(resultMap);
            ReactLogger.logBridgeCall("replaceSelfWithLink", getBundleType(), false, false, data.toString(),
                    "Activity is null", BridgeResultCode.Companion.of(-1), false, 388);
            return;
        }
        String link = data.getString("link");
        if (link == null) {
            link = "";
        }
        if (link.length() > 0) {
            // The current activity is finished first and is still used as the context that opens
            // the link.
            sXhsReactContext.finish();
            Routers.build(link).open(sXhsReactContext);
            ReactLogger.logBridgeCall("replaceSelfWithLink", getBundleType(), false, false, null, null, null, false, 508);
            WritableMap resultMap = new WritableNativeMap();
            resultMap.putInt("result", 0);
            resultMap.putString("message", "success");
            promise.resolve(resultMap);
        }
        else {
            WritableMap resultMap = new WritableNativeMap();
            resultMap.putInt("result", -1);
            resultMap.putString("message", "link is null");
            promise.resolve(resultMap);
            ReactLogger.logBridgeCall("replaceSelfWithLink", getBundleType(), false, false, data.toString(),
                    "link is null", BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    @ReactMethod
    public final void requestNotificationPermission(ReadableMap readableMap, Promise promise) {
        try {
            // 两个参数暂未使用
            XhsBridgeHolder sHolder = XhsBridgeHolder.INSTANCE;
            // ReadableMap.getInt throws when "engaingType" is missing or null, which rejects the
            // promise, so callers must send it even though the value is not used.
            readableMap.getInt("engaingType");
            readableMap.getString("engaingMessage");
            XhsBridge sXhsBridge = XhsBridgeHolder.bridge;
            if (sXhsBridge != null) {
                sXhsBridge.requestNotificationPermission();
            }

            promise.resolve(0);
            ReactLogger.logBridgeCall("requestNotificationPermission", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("requestNotificationPermission", getBundleType(), false, false, readableMap.toString(),
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    /**
     * 发送网络请求
     */
    @ReactMethod
    public final void sendClientRequest(ReadableMap data, Promise promise) {
        // Converts the JS map into a ClientRequest through Gson, turns its data entries into
        // string parameters, and picks a call by request type. It then subscribes a
        // SendClientRequestObserver that fills the result map shared through a Ref holder. Only an
        // exception thrown while building or subscribing rejects here; the observer settles every
        // other outcome.
        try {
            String jsonString = GsonHelper.createGson().toJson(data.toHashMap());
            ClientRequest xhsRequestContent = GsonHelper.createGson().fromJson(jsonString, ClientRequest.class);
            HttpUrl.Builder httpUrl = JsonConverter.toHttpUrlBuilder(xhsRequestContent.getUrl());
            Map<String, Object> dataMap = JsonConverter.toMap(xhsRequestContent.getData());
            HashMap<String, String> params = new HashMap<>();
            if (dataMap != null) {
                for (Map.Entry<String, Object> it : dataMap.entrySet()) {
                    // Each value is stringified with String.valueOf, so a null value becomes
                    // "null" and nested objects become their toString form.
                    params.put(it.getKey(), String.valueOf(it.getValue()));
                }
            }

            String retrofitRequest = xhsRequestContent.getType();
            ObservableStream call;
            // Type matching is exact and case-sensitive. "get" or any other unlisted type leaves
            // call null, and a null type makes the switch itself throw NullPointerException, which
            // the outer catch turns into a rejection.
            switch (retrofitRequest) {
                case "GET":
                    call = ServiceCreator.INSTANCE.create(RnBridgeService.class).getCall(httpUrl.build(), params);
                    break;
                case "PUT":
                    call = ServiceCreator.INSTANCE.create(RnBridgeService.class).putCall(httpUrl.build(), params);
                    break;
                case "POST":
                    call = ServiceCreator.INSTANCE.create(RnBridgeService.class).postCall(httpUrl.build(), params);
                    break;
                case "DELETE":
                    call = ServiceCreator.INSTANCE.create(RnBridgeService.class).deleteCall(httpUrl.build(), params);
                    break;
                default:
                    call = null;
                    break;
            }

            Ref.ObjectRef<WritableMap> intRef = new Ref.ObjectRef<>();
            WritableMap writableMap = new WritableNativeMap();
            intRef.element = writableMap;
            // With no call, no request is sent and the promise resolves {result: -1, status: -1}.
            if (call == null) {
                writableMap.putInt("result", -1);
                intRef.element.putInt("status", -1);
                promise.resolve(intRef.element);
                ReactLogger.logBridgeCall("sendClientRequest", getBundleType(), false, false, data.toString(),
                        "observable is null", BridgeResultCode.Companion.of(-1), false, 388);
                return;
            }
            com.uber.autodispose.d converter = (com.uber.autodispose.d) com.uber.autodispose.e_2.a(com.uber.autodispose.k.d);
            SendClientRequestObserver observer = new SendClientRequestObserver(promise, this, data, intRef);
            ScopeSource scope = converter.a;
            // 订阅时出现的异常按RxJava约定包装成NullPointerException抛出
            try {
                // A NullPointerException from subscribing is rethrown unchanged. Any other
                // throwable goes through FatalErrors.throwIfFatal and RxErrorPlugins.onError and
                // is then wrapped, and the outer catch rejects the promise with the wrapper.
                call.subscribeActual(new com.uber.autodispose.h<>(scope, observer));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                FatalErrors.throwIfFatal(e);
                RxErrorPlugins.onError(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("sendClientRequest", getBundleType(), false, false, data.toString(),
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    /**
     * 设置亮度
     */
    @ReactMethod
    public final void setBrightness(float value, Promise promise) {
        Activity sXhsReactContext = xhsReactContext.getCurrentActivity();
        if (sXhsReactContext != null) {
            // SetBrightnessRunnable runs on the UI thread and receives the promise, so the success
            // log here only means the task was posted.
            sXhsReactContext.runOnUiThread(new SetBrightnessRunnable(sXhsReactContext, value, promise));
            ReactLogger.logBridgeCall("setBrightness", getBundleType(), false, false, null, null, null, false, 508);
        }
        else {
            promise.reject(new Error("Unable to access the current window"));
            ReactLogger.logBridgeCall("setBrightness", getBundleType(), false, false, "{brightness=" + value + "}",
                    "Unable to access the current window", BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    /**
     * 设置是否侧滑
     */
    @ReactMethod
    public final void setDragBack(boolean enabled, Promise promise) {
        // The flag is inverted: enabling drag-back turns off back-key interception, and disabling
        // it turns interception on.
        setShouldInterceptKeyBack(!enabled);
        promise.resolve(null);
        ReactLogger.logBridgeCall("setDragBack", getBundleType(), false, false, null, null, null, false, 508);
    }

    /**
     * 保存到KV Storage
     */
    @ReactMethod
    public final void setItem(ReadableMap data, Promise promise) {
        try {
            String kvKey = data.getString("key");
            // A null key is stored under "". The value is passed to putString as read, null
            // included.
            if (kvKey == null) {
                kvKey = "";
            }

            String kvValue = data.getString("value");
            KeyValueStorage.getDefault().putString(kvKey, kvValue);
            promise.resolve("success");
            ReactLogger.logBridgeCall("setItem", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("setItem", getBundleType(), false, false, data.toString(),
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    @ReactMethod
    public final void showApmTrack(ReadableMap readableMap) {
        readableMap.getString("content");
        ReactLogger.logBridgeCall("showApmTrack", getBundleType(), false, false, null, null, null, true, 252);
    }

    @ReactMethod
    public final void showTrack(ReadableMap readableMap, Promise promise) {
        try {
            readableMap.getString("content");
            readableMap.getBoolean("isNewTrack");
            promise.resolve(null);
            ReactLogger.logBridgeCall("showTrack", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("showTrack", getBundleType(), false, false, readableMap.toString(),
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    /**
     * 截屏
     */
    @ReactMethod
    public final void takeSnapshot(int tag, Promise promise) {
        ReactContext reactContext = this.xhsReactContext;
        Activity currentActivity = reactContext.getCurrentActivity();
        // The callback settles the promise whichever path runs below.
        Function2<String, Exception, Unit> callback = new TakeSnapshotCallback(promise, this);
        UIManagerModule uiManagerModule = reactContext.getNativeModule(UIManagerModule.class);
        if (currentActivity != null && uiManagerModule != null) {
            // The block runs later on the UI manager's queue with the view tag; the callback
            // settles the promise once it reports a URI.
            uiManagerModule.addUIBlock(new SnapshotUIBlock(tag, currentActivity, callback));
        }
        else {
            // Without an activity or a UIManagerModule, the callback is invoked at once with ""
            // and null, which rejects the promise.
            callback.invoke("", null);
        }
    }

    @ReactMethod
    public final void toast(ReadableMap readableMap, Promise promise) {
        try {
            // The promise resolves null after the toast is requested. A failure reading "message"
            // or showing the toast rejects it instead.
            ToastUtils.showText(readableMap.getString("message"));
            promise.resolve(null);
            ReactLogger.logBridgeCall("toast", getBundleType(), false, false, null, null, null, false, 508);
        } catch (Exception e) {
            promise.reject(e);
            ReactLogger.logBridgeCall("toast", getBundleType(), false, false, readableMap.toString(),
                    Log.getStackTraceString(e), BridgeResultCode.Companion.of(-1), false, 388);
        }
    }

    @ReactMethod
    public final void loadFontFromFile(String fileUri, String fontFamily, Promise promise) {
        // LoadFontCallback settles the promise and writes the bridge log once FontLoader reports
        // the outcome; nothing is logged here.
        FontLoader.loadFont(Uri.parse(fileUri), fontFamily, getReactContext(), new LoadFontCallback(promise, this, fileUri, fontFamily));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The same erased-cast rethrow as in SendClientRequestObserver, used by the nested
        // broadcast receivers, whose onReceive declares no checked exceptions.
        throw (T) thrown;
    }
}
