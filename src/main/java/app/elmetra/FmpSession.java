/*
 * Holds the mutable state of one scan session and ends it. The constructor wires the stability
 * thresholds from the config, a main-looper handler, the scan task and a timeout task; the scan
 * task and the launcher read and write the public fields directly. finish runs its work once, from
 * the stable scan or the timeout. It stops both tasks, releases monitor registrations and logs a
 * summary, and when a React context is reachable it emits the result to JavaScript as a
 * crossPlatformEvent.
 */
package app.elmetra;

import android.os.Handler;
import android.os.Looper;

import app.bridge.util.JsonConverter;
import app.download5.LocationTask;
import com.lorvodex.rn.spi.IRnView;
import app.log.AppLog;
import app.response.LazyValueProvider;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.monitor.ILCPMonitor;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONObject;

// ===== 会话状态 =====
public final class FmpSession {
    /**
     * Not final because attach swaps in a provider that searches a React Native view, and each
     * scan calls whichever provider is current.
     */
    public Function0<?> containerProvider;
    public final int screenWidth;
    public final int screenHeight;
    public final FmpNodeCollector nodeScanner;
    public final String pageName;
    public final ElmeTraConfigSnapshot config;
    public final StabilityState stability;
    public final FmpMonitor lcpTracker;
    public final GuardedIdentitySet<ILCPMonitor> monitorSet;
    public final Handler handler;
    public final FmpScanTask scanTask;
    public final Runnable timeoutTask;
    /**
     * Wall-clock start set by the launcher. It is used for the logged offsets and for the event
     * duration.
     */
    public long startTime;
    public boolean started;
    /**
     * Set by finish, and makes later finish calls and pending scans return at once.
     */
    public boolean finished;
    public boolean lcpEnabled;
    public boolean firstNodesLogged;
    /**
     * The first container the scan resolved. finish needs it to reach the React context, and it
     * stays null if no container ever appeared.
     */
    public EvviNiaAbs container;

    public FmpSession(Function0<?> containerProvider, int screenWidth, int screenHeight
            , String pageName, ElmeTraConfigSnapshot config, FmpMonitor lcpTracker) {
        this.containerProvider = containerProvider;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.pageName = pageName;
        this.config = config;
        this.nodeScanner = new FmpNodeCollector();
        // The config tolerance becomes the allowed node-count change ratio, and the stable time
        // becomes the required snapshot age.
        this.stability = new StabilityState(this.config.getTolerance(), this.config.getStableTimeMs());

        this.lcpTracker = lcpTracker;
        // Used when no FmpMonitor exists. It is identity-keyed, so each monitor object is
        // registered once.
        this.monitorSet = new GuardedIdentitySet(new LazyValueProvider(12)
                , FmpEnabledLookup.INSTANCE, FmpEnabledUpdater.INSTANCE);
        // Scans and the timeout both run on the main thread, where the view tree can be read.
        this.handler = new Handler(Looper.getMainLooper());

        this.scanTask = new FmpScanTask(this);
        // The timeout finishes with whatever snapshot exists at that moment, which may be null.
        this.timeoutTask = () -> finish(FinishStatus.TIMEOUT, this.stability.lastSnapshot, "timeout");
    }

    /**
     * Hooks a React Native view in: from now on the scan looks for the RN root container inside
     * it, the same way a host activity's decor view is searched.
     */
    public final void attach(IRnView rnView, String pageName) {
        this.containerProvider = new LocationTask(new Ref.ObjectRef<EvviNiaAbs>(), rnView, new Ref.BooleanRef(), pageName, 3);
    }

    public final void finish(FinishStatus status, StableFrame snapshot, String reason) {
        // JSONObject.put declares JSONException; anything thrown here is rethrown unchecked
        try {
            // finished is set before any other work, so a second call from the other task does
            // nothing.
            if (this.finished) return;
            this.finished = true;
            // Removing both callbacks keeps a queued scan or the timeout from running after the
            // result is sent.
            this.handler.removeCallbacks(this.scanTask);
            this.handler.removeCallbacks(this.timeoutTask);
            if (this.lcpTracker != null)
                this.lcpTracker.close();
            this.monitorSet.close();

            ReactInstanceManager instanceManager = null;
            if (this.container != null)
                instanceManager = this.container.getCurrentReactInstanceManager();

            ReactContext context;
            if (instanceManager != null)
                context = instanceManager.getCurrentReactContext();
            else {
                context = null;
            }
            String pageName = this.pageName;
            // Without a container or React context no event can be delivered, so only a warning is
            // logged and the snapshot is cleared.
            if (context == null) {
                AppLog.logWarn("ElmeTra", "container never ready, page=" + pageName + " reason=" + reason);
                this.stability.lastSnapshot = null;
                return;
            }

            String statusRaw = status.getRaw();
            // -1 marks a missing snapshot in the log, and anchorTime uses -1 the same way.
            int nodeCount = snapshot != null && snapshot.getNodes() != null ? snapshot.getNodes().size() : -1;
            StringBuilder builder = (new StringBuilder())
                    .append("finish page=")
                    .append(pageName)
                    .append(" status=")
                    .append(statusRaw)
                    .append(" reason=").append(reason);
            builder.append(" nodes=").append(nodeCount);
            builder.append(" anchorTime=").append(snapshot != null ? snapshot.getScanTime() : -1L);

            builder.append(" startTime=").append(this.startTime);
            String cfg = this.config.getVersion();
            builder.append(" cfg=");
            AppLog.logDebug("ElmeTra", builder.append(cfg).toString());

            long startTime = this.startTime;
            JSONArray nodesArray = new JSONArray();
            if (snapshot != null && snapshot.getNodes() != null) {
                for (ElmeTraNode node : snapshot.getNodes()) {
                    JSONObject nodeObj = new JSONObject();
                    nodeObj.put("type", node.getType());
                    nodeObj.put("info", node.getInfo());
                    nodeObj.put("renderTime", node.getRenderTime());
                    nodeObj.put("x", node.getX());
                    nodeObj.put("y", node.getY());
                    nodeObj.put("visibleWidth", node.getVisibleWidth());
                    nodeObj.put("visibleHeight", node.getVisibleHeight());
                    nodesArray.put(nodeObj);
                }
            }

            JSONObject resultObj = new JSONObject();
            resultObj.put("strategyType", "stableVisibleArea");
            // Only a stable finish counts as loaded, so a timeout reports false even when it has
            // nodes.
            resultObj.put("isPageLoaded", status == FinishStatus.SUCCESS);
            JSONObject extraInfo = new JSONObject();
            extraInfo.put("screenWidth", this.screenWidth);
            extraInfo.put("screenHeight", this.screenHeight);
            resultObj.put("extraInfo", extraInfo);

            // Without a snapshot the duration runs to now. With a start of 1000 and a snapshot
            // scan time of 2500, duration is 1500.
            long endTime = snapshot != null ?
                    snapshot.getScanTime() :
                    System.currentTimeMillis();
            JSONObject innerEvent = new JSONObject();
            innerEvent.put("type", "autoUIRenderChecker");
            innerEvent.put("status", status.getRaw());
            innerEvent.put("finishReason", reason);
            innerEvent.put("startTime", startTime);
            innerEvent.put("endTime", endTime);
            innerEvent.put("duration", endTime - startTime);
            JSONObject innerExtra = new JSONObject();
            innerExtra.put("nodes", nodesArray);
            innerExtra.put("result", resultObj);
            innerExtra.put("configVersion", this.config.getVersion());
            innerEvent.put("extraInfo", innerExtra);

            JSONObject outerEvent = new JSONObject();
            outerEvent.put("currentPage", pageName);
            JSONArray eventsArray = new JSONArray();
            // The wrapper holds the page name and a one-element events array. Its JSON text, not
            // the object, is what gets sent as data.
            outerEvent.put("events", eventsArray.put(innerEvent));
            String outerJsonStr = outerEvent.toString();

            // Delivery needs a live catalyst instance, and the check is repeated inside the try
            // just before emitting.
            if (context.hasActiveCatalystInstance()) {
                JSONObject params = new JSONObject();
                JSONObject value = new JSONObject();
                value.put("eventKey", "elmeTra");
                value.put("data", outerJsonStr);
                params.put("value", value);
                params.put("result", 0);
                params.put("message", "");
                try {
                    if (context.hasActiveCatalystInstance()) {
                        WritableNativeMap map = null;
                        boolean converted;
                        try {
                            map = JsonConverter.toWritableMap(params);
                            converted = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            converted = false;
                        }
                        // nothing is emitted when the conversion failed
                        if (converted) {
                            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("crossPlatformEvent", map);
                        }
                    }
                } catch (Throwable throwable) {
                    // Errors from emitting are logged and swallowed, so finish still clears the
                    // snapshot below.
                    String msg = throwable.getMessage();

                    AppLog.logWarn("ElmeTra", "deliver failed: " + msg);
                }
            }

            // Dropping the snapshot releases its node list once it has been reported.
            this.stability.lastSnapshot = null;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * The unchecked cast to T is erased, so the throwable is rethrown as is, checked or not,
     * without a throws clause. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...); the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
