/*
 * Runs one of many unrelated deferred actions, chosen by the int type given at construction and
 * applied to the single payload object, so one Runnable class can be posted to handlers or
 * executors for all of them. Each case casts the payload to the type it expects, and a mismatched
 * pair throws ClassCastException when run. Any type outside 0 to 22 falls to the default case,
 * which treats the payload as a bundle record. Every Throwable, checked ones included, leaves run
 * unchanged through rethrowUnchecked.
 */
package app.selection;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Size;

import appinfo.AppInfo;
import app.canvas.support.DslLogger;
import app.canvas.component.RenderViewProvider;
import app.firstscreen.FirstScreenRetryMonitor;
import app.log.AppLog;
import app.proto2.ClientProto;
import app.reactnative.bundle.ResourceStateBinder;
import app.runhealth.RunTickAction;
import app.runhealth.SyncController;
import app.tracking.ubt.TrackEvent2;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import app.tracking.ubt.UbtTracker;
import com.blankj.utilcode.util.BarUtils;
import app.voice3.MetronomePlayer;

import com.dorbevo.sigma.view.selection.TextSelectionLayout;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.core.LogReporter;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAppAdButtonClickModel;
import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;
import com.reyun.solar.engine.report.ReportManager;
import com.reyun.solar.engine.utils.DatabaseRestore;
import com.reyun.solar.engine.utils.cache.FastKV;
import com.lorvodex.android.apm_core.TrackerLog;
import com.lorvodex.android.apm_core.TrackerUploader;
import com.lorvodex.android.apm_core.store.AbstractTrackerDao;
import com.lorvodex.android.apm_core.store.TrackerData;
import net.zallario.UploadResult;
import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback;
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleMapData;
import com.lorvodex.longlink.utils.LongLinkDNS;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.ScreenUtils;
import com.lorvodex.xhsreactnative.resource.BundleRecord;

import dsl.runtime.DslJsRuntime;
import dsl.runtime.RuntimeReadyCallback;
import dsl.runtime.SoLoadCallback;
import dsl.runtime.V8LoadFailedCallback;
import dsl.runtime.V8RunningMessage;

import network.intercept.StreamingTracker;
import network.intercept.TraceInterceptor;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import render.DisplayUtils;
import render.OnFirstDrawListener;

import ui.gesture.LongPressGestureHandler;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; the payload's runtime class must match what that branch casts to.
     */
    public final int type;
    public final Object payload;

        public TaskRunnable(Object payload, int type) {
            this.type = type;
            this.payload = payload;
        }

        @Override
        public final void run() {
            try {
            switch (type) {
                // Selects at the stored point first and clears longPressPending only after
                // selectAtPoint returns; if selection throws, the flag stays set.
                case 0:
                    ((TextSelectionLayout) payload).selectAtPoint();
                    ((TextSelectionLayout) payload).longPressPending = false;
                    return;
                case 1:
                    MetronomePlayer metronomePlayer = (MetronomePlayer) payload;
                    // Stops only a preview: the player must still be running and not in its
                    // running mode; otherwise the timer fires with no effect.
                    if (metronomePlayer.getRunning() && !metronomePlayer.getRunningMode()) {
                        AppLog.logInfo("MetronomePlayer", "preview: 3s elapsed, stopping");
                        metronomePlayer.stopInternal();
                        return;
                    }
                    return;
                case 2:
                    // Cases 2 to 11 each pass the cast payload straight to one static method of
                    // the named class and return.
                    SolarEngineManager.b((Uri) payload);
                    return;
                case 3:
                    SolarEngineManager.Z((SEAdClickEventModel) payload);
                    return;
                case 4:
                    SolarEngineManager.s((SEBaseFirstEventModel) payload);
                    return;
                case 5:
                    SolarEngineManager.U((JSONObject) payload);
                    return;
                case 6:
                    SolarEngineManager.f0((SERegisterEventModel) payload);
                    return;
                case 7:
                    LogReporter.a((LogReporter) payload);
                    return;
                case 8:
                    SolarEngineSDKAdapter.g((SEAppAdButtonClickModel) payload);
                    return;
                case 9:
                    ReportManager.a((ReportManager) payload);
                    return;
                case 10:
                    DatabaseRestore.a((DatabaseRestore) payload);
                    return;
                case 11:
                    FastKV.e((FastKV) payload);
                    return;
                case 12:
                    // The tap timed out: the handler fails, as on leaving its slop (l).
                    ((LongPressGestureHandler) payload).l();
                    return;
                case 13:
                    // AutoDispose's package-private LifecycleEventsObservable.ArchLifecycleObserver (onDispose): not reachable here.
                    return;
                case 14:
                    TrackerUploader uploader = (TrackerUploader) payload;
                    AppInfo imp = uploader.appInfo;
                    long count = ((AbstractTrackerDao) imp.dao).count();
                    // The pass count is the record count rounded up to hundreds: 250 records give
                    // (250 + 99) / 100 = 3 passes, 0 records give none, and each pass fetches a
                    // fresh list from the dao.
                    long maxIndex = (count + 99) / 100;
                    for (long index = 0; index < maxIndex; index++) {
                        List<TrackerData> eventList = ((AbstractTrackerDao) imp.dao).query();
                        if (eventList != null && !eventList.isEmpty()) {
                            List<byte[]> dataList = new ArrayList<>();
                            List<TrackerData> itemList = new ArrayList<>();
                            long size = 0;
                            // 遍历处理
                            for (TrackerData data : eventList) {
                                // A record of 1 MiB (1,048,576 bytes) or more is sent alone, never
                                // mixed into a batch, and deleted only if its upload succeeds.
                                if (data.data.length >= 1024 * 1024) {
                                    // 存在单条数据较大的情况
                                    List<byte[]> singleList = new ArrayList<>();
                                    List<TrackerData> singleEventList = new ArrayList<>();
                                    singleList.add(data.data);
                                    singleEventList.add(data);
                                    UploadResult result = uploader.transport.upload(singleList, uploader.collectPath);
                                    TrackerLog.d("uploadData() count=%s size=%s \nresult=%s \neventList=%s", 1,
                                            TrackerUploader.formatSize(data.data.length), result, singleEventList);
                                    if (result.success) {
                                        // 删除
                                        ((AbstractTrackerDao) imp.dao).delete(singleEventList);
                                    }
                                } else {
                                    // Flushes the current batch before a record would push it past
                                    // 1 MiB: with 600 KiB queued, a 500 KiB record makes 1,100
                                    // KiB, so the 600 KiB batch goes first and the 500 KiB record
                                    // starts the next one.
                                    if (size + data.data.length > 1024 * 1024) {
                                        // 上传
                                        UploadResult result = uploader.transport.upload(dataList, uploader.collectPath);
                                        TrackerLog.d("uploadData() count=%s size=%s \nresult=%s \neventList=%s", itemList.size(),
                                                TrackerUploader.formatSize(size), result, itemList);
                                        // A failed batch is not deleted, so its records stay in
                                        // the dao.
                                        if (result.success) {
                                            // 删除
                                            ((AbstractTrackerDao) imp.dao).delete(itemList);
                                        }
                                        // 再次准备
                                        dataList = new ArrayList<>();
                                        itemList = new ArrayList<>();
                                        size = 0;
                                    }

                                    // 拼装
                                    size += data.data.length;
                                    dataList.add(data.data);
                                    itemList.add(data);
                                }
                            }
                            // Sends whatever is left after the loop; by the flush rule above, no
                            // batch exceeds 1 MiB.
                            if (size > 0) {
                                // 上传
                                UploadResult result = uploader.transport.upload(dataList, uploader.collectPath);
                                TrackerLog.d("uploadData() count=%s size=%s \nresult=%s \neventList=%s", itemList.size(),
                                        TrackerUploader.formatSize(size), result, itemList);
                                if (result.success) {
                                    // 删除
                                    ((AbstractTrackerDao) imp.dao).delete(itemList);
                                }
                            }
                        }
                    }
                    return;
                case 15:
                    Function1 callback = (Function1) payload;
                    DslJsRuntime dslJSRuntime = DslJsRuntime.INSTANCE;
                    SoLoadCallback soLoadCallback = new SoLoadCallback(
                            callback);
                    // V8 status is checked, and observers registered, while holding the
                    // DslJsRuntime instance's monitor.
                    synchronized (dslJSRuntime) {
                        if (DslJsRuntime.INSTANCE.getV8Initialized()) {
                            DslLogger.INSTANCE.info("DslJSRuntime", null, V8RunningMessage.INSTANCE);
                            // Already initialised: the callback runs at once with 0, without
                            // waiting.
                            soLoadCallback.invoke(0);
                            return;
                        } else {
                            // The call time is captured before registering and handed to the ready
                            // callback.
                            long functionCallTime = System.currentTimeMillis();
                            // Registers one callback for ready and one for failure, both wrapping
                            // the same soLoadCallback.
                            SellaVel.InstanceHolder.getInstance().environment.observe(
                                    new RuntimeReadyCallback(functionCallTime,
                                            soLoadCallback),
                                    new V8LoadFailedCallback(
                                            soLoadCallback));
                            return;
                        }
                    }
                case 16:
                    // Builds a map of display facts for a JS caller: window size, scale, dark
                    // mode, orientation and status bar height.
                    DslJsCallback dslJsCallback = (DslJsCallback) payload;
                    Map map = new HashMap();
                    HashMap windowMap = new HashMap();
                    Size mSize = SellaVel.InstanceHolder.getInstance().environment.getSize();
                    // Uses the environment's size when present, otherwise the full screen size,
                    // both converted by pxToDp.
                    windowMap.put("width", mSize != null
                            ? DisplayUtils.pxToDp(mSize.getWidth())
                            : DisplayUtils.pxToDp(ScreenUtils.getScreenWidth(SellaVel.InstanceHolder.getInstance().getContext())));
                    Size mSize2 = SellaVel.InstanceHolder.getInstance().environment.getSize();
                    windowMap.put("height", mSize2 != null
                            ? DisplayUtils.pxToDp(mSize2.getHeight())
                            : DisplayUtils.pxToDp(ScreenUtils.getScreenHeight(SellaVel.InstanceHolder.getInstance().getContext())));
                    map.put("window", windowMap);
                    map.put("scale", Float.valueOf(
                            Resources.getSystem().getDisplayMetrics().density));
                    map.put("darkMode", Boolean.valueOf(
                            ((RenderViewProvider) SellaVel.InstanceHolder.getInstance().darkModeSetting.getValue()).isEnabled()));
                    // Configuration.ORIENTATION_PORTRAIT is 1, so this is true only in portrait.
                    map.put("isPortrait", Boolean.valueOf(
                            XYUtilsCenter.getAppContext().getResources().getConfiguration().orientation == 1));
                    HashMap statusMap2 = new HashMap();
                    // Divides pixels by density to get dp: a 72 px status bar at density 3.0 gives
                    // 24.0.
                    statusMap2.put("height", Float.valueOf(
                            BarUtils.getStatusBarHeight() / Resources.getSystem().getDisplayMetrics().density));
                    map.put("statusBar", statusMap2);
                    // With a null callback the map is built and then dropped.
                    if (dslJsCallback != null) {
                        dslJsCallback.sendResult(new DslModuleMapData(map), null);
                        return;
                    }
                    return;
                case 17:
                    // Removing from a dead ViewTreeObserver throws IllegalStateException, so the
                    // check comes first; the payload is also the OnDrawListener being removed, so
                    // it unregisters itself.
                    if (((OnFirstDrawListener) payload).view.getViewTreeObserver().isAlive()) {
                        ((OnFirstDrawListener) payload).view.getViewTreeObserver().removeOnDrawListener(
                                (android.view.ViewTreeObserver.OnDrawListener) payload);
                        return;
                    }
                    return;
                case 18:
                    ResponseBody body = (ResponseBody) payload;
                    ConcurrentHashMap concurrentHashMap = LongLinkDNS.ipConfigs;
                    // string() reads the whole body and can throw IOException, which leaves
                    // through rethrowUnchecked; parsing comes before the address update and the
                    // next scheduled refresh.
                    LongLinkDNS.parseConfigResponse(body.string(), false);
                    LongLinkDNS.updateServerAddress();
                    // ttl is multiplied by 1000 before scheduling; ttl 300 gives 300000.
                    LongLinkDNS.scheduleRefresh(LongLinkDNS.ttl * 1000, false);
                    return;
                case 19:
                    final TraceInterceptor.TraceSession traceSession = (TraceInterceptor.TraceSession) payload;
                    // Tracks only when more requests are active than the configured diff count,
                    // such as 6 against 5; the session is removed from the shared set either way.
                    if (traceSession.activeRequests.size() > traceSession.config.getDiffCount()) {
                        StreamingTracker.track("NQEHttpInterceptor", true);
                    }
                    TraceInterceptor.InterceptorState.sessions.remove(traceSession);
                    return;
                case 20:
                    final SyncController controller = (SyncController) payload;
                    controller.runDeferred(new RunTickAction(controller, 1));
                    return;
                case 21:
                    ((FirstScreenRetryMonitor) payload).stop("timeout");
                    return;
                case 22:
                    TrackEvent2 ubtEvent = (TrackEvent2) payload;
                    ExecutorService executorService = UbtTracker.executor;
                    UbtTracker.UbtEventHelper.handleIntercept(ubtEvent);
                    return;
                // Reached by every type outside 0 to 22, not one specific value; the payload must
                // then be a BundleRecord.
                default:
                    BundleRecord bundleRecord = (BundleRecord) payload;
                    TrackerState state = TrackerFactory.create();
                    state.sessionId = "infra_rn_hot_update_timing";
                    ResourceStateBinder binder = new ResourceStateBinder(bundleRecord);
                    // Creates the timing builder on first use so the binder always has one to
                    // fill.
                    if (state.taPayload == null) {
                        state.taPayload = ClientProto.TimingInfo.DEFAULT_INSTANCE.toBuilder();
                    }
                    binder.invoke(state.taPayload);
                    ClientProto.TimingInfo taMsg = state.taPayload.buildPartial();
                    // buildPartial skips the required-field check, so it is tested here: a
                    // complete message is attached to the tracker builder, marked changed and
                    // sent; an incomplete one throws UninitializedMessageException.
                    if (taMsg.isInitialized()) {
                        ClientProto.ClientTrackerInfo.TrackMessageBuilder trackMessageBuilder = state.builder;
                        trackMessageBuilder.timingInfo = taMsg;
                        trackMessageBuilder.onChanged();
                        state.send();
                        return;
                    }
                    throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
            }
            } catch (Throwable thrown) {
                // Rethrows any Throwable unchanged, so callers see the original exception type
                // rather than a wrapper.
                throw rethrowUnchecked(thrown);
            }
        }

        // 不经包装地重新抛出（包括受检异常）
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so the compiler accepts checked
            // exceptions while the cast is erased at runtime; the method always throws, and its
            // return type only lets callers write throw.
            throw (T) thrown;
        }
    }
