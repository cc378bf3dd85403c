/*
 * Runs a batch of track-map screenshots inside a fragment. onCreate builds a ScreenshotTaskManager
 * from the ValleNoPageArgs list stored under "key_args_list", and each started task records its
 * noteId and asks ValleNoViewModel to load that trail. drawTrack renders the sections as polylines
 * with start and end markers on a SigmaMapView, and drawTrackOnOverlay projects the same sections
 * to screen points on a TrackOverlayView layered above the map. A snapshot event with request code
 * 4 stores the file path and sends two tracking events; other codes, parse errors, batch
 * completion and overload all end in releaseAndRemove. releaseAndRemove detaches the map listener,
 * drops mapView and removes the fragment 500 ms later.
 */
package com.dorbevo.sigma.valleno;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.Pair;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;

import by.kirich1409.viewbindingdelegate.ViewBindingProperty;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.airbnb.mvrx.MavericksState;
import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs;
import com.dorbevo.sigma.valleno.state.TrackPicUpdateState;
import com.dorbevo.sigma.valleno.view.TrackOverlayView;
import com.dorbevo.sigma.valleno.viewmodel.TrackPicUpdateViewModel;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.run.databinding.TestFragmentValleNoBinding;
import com.dorbevo.sigma.run.detail.ScreenParam;
import com.dorbevo.sigma.run.repository.TrackPoint;
import com.dorbevo.sigma.run.repository.TrackSection;
import com.dorbevo.sigma.run.state.ValleNoState;
import com.dorbevo.sigma.run.viewmodel.ValleNoViewModel;
import com.lorvodex.redmap.SigmaMapView;
import com.lorvodex.redmap.basemap.XYMapView;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import kotlin.jvm.internal.PropertyReference1Impl;

import dispatch.FragmentClickListener;

import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.Trackers;

import kotlin.jvm.functions.Function3;

import app.valleno.upload.ListNote;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import logging.Logger;

import app.map.MapController;

import map.location.CommonCallbackModel;
import map.location.ZIndex;

import app.map.event.MapEvent;

import app.events.OnEventListener;

import map.model.XYLatLng;
import map.model.XYMarker;
import map.model.XYMarkerOptions;
import map.model.XYUISettings;

import map.polyline.PolylineManager;


import org.json.JSONObject;

import kotlin.reflect.KClass;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty;

import app.download7.CrossPlatformEventBridge;


import app.state.reducer.UploadHelper;

import com.airbnb.mvrx.ViewModelStateContainerKt;

import util.BuilderAppender;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.text.StringsKt;

import app.zalnoren.proto.EventType;

import com.airbnb.mvrx.Mavericks;
import com.airbnb.mvrx.DeliveryMode;
import com.airbnb.mvrx.MavericksViewModel;
import com.airbnb.mvrx.UniqueOnly;

import com.airbnb.mvrx.ViewModelDelegateFactory;

/**
 * 幽灵地图Fragment，用于批量截图
 */
public final class TestPersonMapFragment extends BaseFragment implements MavericksView {
    /**
     * Reflection handles for the three delegated properties: index 0 goes to the view binding
     * getter, and indexes 1 and 2 go to the two view model delegates, so the array order must
     * match those uses.
     */
    public static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(TestPersonMapFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/run/databinding/TestFragmentValleNoBinding;", 0)), Reflection.property1(new PropertyReference1Impl(TestPersonMapFragment.class, "viewModel", "getViewModel()Lcom/dorbevo/sigma/run/viewmodel/ValleNoViewModel;", 0)), Reflection.property1(new PropertyReference1Impl(TestPersonMapFragment.class, "trackPicUpdateViewModel", "getTrackPicUpdateViewModel()Lcom/dorbevo/sigma/valleno/viewmodel/TrackPicUpdateViewModel;", 0))};
    public static final Companion Companion = new Companion();

    /**
     * Created in onViewCreated and set to null by releaseAndRemove and onDestroyView; every user
     * checks it for null because map and task callbacks can still arrive after release.
     */
    public SigmaMapView mapView;
    public View circleView;
    public TextView circleTextView;
    /**
     * End marker added by drawTrack; it is cleared before the next one is added, so a new task
     * never shows the previous task's end point.
     */
    public XYMarker endMarker;
    /**
     * noteId of the task now running, set in onTaskStarted and sent with both tracking events in
     * reportScreenshotResult.
     */
    public String noteId;
    /**
     * Last non-empty snapshot file path; releaseAndRemove only cleans saved screenshots when this
     * is non-empty.
     */
    public String screenshotPath;
    /**
     * Set in onViewCreated and cleared in onDestroyView; drawTrackOnOverlay returns early while it
     * is null.
     */
    public TrackOverlayView trackOverlayView;
    public ScreenshotTaskManager snapshotTaskRunner;

    /** 数据来源 */
    public String source = "4";

    /**
     * Main-looper Handler, created on first use; it runs the delayed fragment removal, and
     * onDestroyView removes all of its pending callbacks.
     */
    public final Lazy handlerLazy;
    public final ViewBindingProperty viewBinding;
    public final Lazy viewModel;
    public final Lazy trackPicUpdateViewModel;
    public final Lazy pendingTasks;

    public List<TrackSection> trackSections;

    public boolean isActive;
    public ArrayList results;
    /**
     * Factor passed to ScreenParam.create each time a task loads its trail detail.
     */
    public final float zoomLevel;

    /**
     * Receives progress from ScreenshotTaskManager; finishing every task and a too-high load both
     * end the batch through onAllTasksDone.
     */
    public final ScreenshotTaskManager.TaskCallback batchListener;
    /**
     * Only TakeSnapshot events whose model has code 0 and non-null data are processed; every other
     * event passes with no effect.
     */
    public final OnEventListener mapEventListener;

    public TestPersonMapFragment() {
        super(R.layout.test_fragment_ghost_map);
        handlerLazy = LazyKt.lazy(() -> new Handler(Looper.getMainLooper()));
        // The binding is built lazily by ValleNoBindingFactory from the fragment's root view, with
        // no extra callbacks.
        viewBinding = FragmentViewBindings.viewBindingFragmentWithCallbacks(this, new ValleNoBindingFactory(), UtilsKt.emptyVbCallback());

        KClass valleNoModelClass = Reflection.getOrCreateKotlinClass(ValleNoViewModel.class);
        // The model class is passed as both model and owner class, so the provider keys this view
        // model by the view model's own class name.
        ValleNoViewModelProvider valleNoProvider = new ValleNoViewModelProvider(valleNoModelClass, this, valleNoModelClass);
        ViewModelDelegateFactory valleNoFactory = Mavericks.INSTANCE.getViewModelDelegateFactory();
        ClassNameProvider valleNoKey = new ClassNameProvider(valleNoModelClass);
        KClass valleNoStateClass = Reflection.getOrCreateKotlinClass(ValleNoState.class);
        // Only a lazy delegate is made here; the view model itself is created by the provider on
        // the first getViewModel call.
        viewModel = valleNoFactory.createLazyViewModel(this, delegatedProperties[1], valleNoModelClass, valleNoKey, valleNoStateClass, false, valleNoProvider);

        KClass trackPicModelClass = Reflection.getOrCreateKotlinClass(TrackPicUpdateViewModel.class);
        TrackPicUpdateViewModelProvider trackPicProvider = new TrackPicUpdateViewModelProvider(trackPicModelClass, this, trackPicModelClass);
        ViewModelDelegateFactory trackPicFactory = Mavericks.INSTANCE.getViewModelDelegateFactory();
        ClassNameProvider trackPicKey = new ClassNameProvider(trackPicModelClass);
        KClass trackPicStateClass = Reflection.getOrCreateKotlinClass(TrackPicUpdateState.class);
        // Same construction as above for TrackPicUpdateViewModel, read only through
        // trackPicUpdateViewModel.getValue.
        trackPicUpdateViewModel = trackPicFactory.createLazyViewModel(this, delegatedProperties[2], trackPicModelClass, trackPicKey, trackPicStateClass, false, trackPicProvider);

        // Falls back to a new empty list when there are no arguments or no entry under
        // "key_args_list", so ScreenshotTaskManager never receives null.
        pendingTasks = LazyKt.lazy(() -> { Bundle args = getArguments(); ArrayList<ValleNoPageArgs> list = args != null ? args.getParcelableArrayList("key_args_list") : null; return list != null ? list : new ArrayList<ValleNoPageArgs>(); });
        trackSections = EmptyList.INSTANCE;
        isActive = true;
        // Cleared again in onCreate before the batch starts and logged by onAllTasksDone.
        results = new ArrayList<>();
        zoomLevel = 1.0F;

        batchListener = new ScreenshotTaskManager.TaskCallback() {
            @Override
            public final void onAllCompleted(List<ListNote> list) {
                Logger.d("TestPersonMapFragment", "所有任务已完成，总计: " + list.size());
                // Ends the batch the same way as onTooHigh: log the results, then release the map
                // and remove the fragment.
                TestPersonMapFragment.onAllTasksDone(TestPersonMapFragment.this);
            }

            @Override
            public final void onTaskCompleted(ListNote task, int index, int total) {
                String taskNoteId = task.getNoteId();
                // index is zero-based, so the log adds one; the first of three tasks prints [1/3].
                Logger.info("TestPersonMapFragment", new StringBuilder("任务完成发送RN通知 [").append(index + 1).append("/").append(total).append("], noteId: ").append(taskNoteId).toString());

                // The JSON text is built by concatenation, and trimIndent strips the shared
                // leading whitespace and the blank first and last lines, leaving a two-field
                // object with noteId and coverImgUrl.
                String notifyJson = StringsKt.trimIndent(
                        "\n" +
                                "                {\n" +
                                "                    \"noteId\": \"" + task.getNoteId() + "\",\n" +
                                "                    \"coverImgUrl\": \"" + task.getCoverImgUrl() + "\"\n" +
                                "                }\n" +
                                "            "
                );

                // One "list_cover_complete" event is sent to the cross-platform side for each
                // finished task.
                CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("list_cover_complete", notifyJson));
            }

            @Override
            public final void onTooHigh() {
                Logger.warn("TestPersonMapFragment", "系统负载过高，暂停截图任务");
                TestPersonMapFragment.onAllTasksDone(TestPersonMapFragment.this);
            }

            @Override
            public final void onTaskStarted(ValleNoPageArgs task, int index, int total) {
                String taskNoteId = task.getNoteId();
                Logger.info("TestPersonMapFragment", new StringBuilder("开始处理任务 [").append(index + 1).append("/").append(total).append("], noteId: ").append(taskNoteId).toString());
                // Stored before the load so reportScreenshotResult reports this task's id.
                TestPersonMapFragment.this.noteId = task.getNoteId();
                // requireContext throws if the fragment is no longer attached when a task starts;
                // ScreenParam is built from the context and the fixed zoomLevel.
                TestPersonMapFragment.this.getViewModel().loadTrailDetail(task.getNoteId(), ScreenParam.Companion.create(TestPersonMapFragment.this.requireContext(), TestPersonMapFragment.this.zoomLevel));
            }
        };

        mapEventListener = new OnEventListener() {
            @Override
            public void onEvent(MapEvent event) {
                if (event instanceof MapEvent.TakeSnapshot) {
                    CommonCallbackModel callbackResult = ((MapEvent.TakeSnapshot) event).getModel();
                    // A non-zero code or missing data is ignored without releasing the map, unlike
                    // the mismatch and exception branches below.
                    if (callbackResult.getCode() == 0 && callbackResult.getData() != null) {
                        JSONObject eventBody = callbackResult.getData();
                        try {
                            String filePath = eventBody.optString("filePath", "");
                            // Missing fields default to "" and -1, so a body without requestCode
                            // goes to the mismatch branch.
                            int requestCode = eventBody.optInt("requestCode", -1);

                            // 检查是否是期望的截图回调（requestCode == 4）
                            if (requestCode == 4) {
                                // 截图成功，保存路径
                                if (!TextUtils.isEmpty(filePath)) {
                                    // An empty path does not overwrite the previous value, but the
                                    // report below still receives the raw path, empty or not.
                                    TestPersonMapFragment.this.screenshotPath = filePath;
                                }
                                Logger.info("TestPersonMapFragment", "地图截屏成功，存储路径: " + filePath);

                                // 截图成功，上报结果
                                TestPersonMapFragment.reportScreenshotResult(TestPersonMapFragment.this, filePath);
                            } else {
                                // requestCode不匹配，忽略此次回调
                                Logger.error("TestPersonMapFragment", "请求码不匹配，忽略此次截图回调: " + requestCode);

                                // 即使不是期望的截图回调，也要释放地图资源
                                TestPersonMapFragment.this.releaseAndRemove();
                            }
                        } catch (Throwable eventThrowable) {
                            // The catch covers Throwable from both the JSON reads and
                            // reportScreenshotResult, so a failure while reporting also releases
                            // the map.
                            logging.Logger.e("TestPersonMapFragment", "解析 JSON 异常: " + eventThrowable.getMessage());

                            // 异常时释放资源
                            TestPersonMapFragment.this.releaseAndRemove();
                        }
                    }
                }
            }
        };
    }

    /**
     * 上传图片到服务器
     */
    public static final Object uploadImage(TestPersonMapFragment fragment, String localPath, Continuation continuation) {
        // Turns the callback-based UploadHelper into a suspend result: the continuation resumes
        // with the first uploaded URL, or "" when the URL list is empty or the call throws.
        CancellableContinuationImpl suspension = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        suspension.initCancellability();
        try {
            List files = Collections.singletonList(localPath);
            // Upload progress is accepted and ignored; only the finished URL list resumes the
            // continuation.
            UploadHelper.uploadFiles(files, urls -> { suspension.resumeWith(urls.isEmpty() ? "" : urls.get(0)); return Unit.INSTANCE; }, progress -> Unit.INSTANCE);

            // The cancellation handler does nothing, so cancelling the caller does not touch the
            // upload call.
            suspension.invokeOnCancellation(cause -> Unit.INSTANCE);
        } catch (SecurityException e) {
            Logger.error("TestPersonMapFragment", "权限异常，无法上传图片: " + e.getMessage());
            suspension.resumeWith("");
        } catch (Throwable t) {
            Logger.error("TestPersonMapFragment", "图片上传异常: " + t.getMessage());
            suspension.resumeWith(""); // 发生异常，返回空字符串
        }

        // getResult returns COROUTINE_SUSPENDED until a resume happens; if a resume already ran
        // during the calls above, it returns the URL string directly.
        Object result = suspension.getResult();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        return result;
    }

    /**
     * 绘制轨迹（使用SigmaMapView的轨迹渲染器）
     */
    public static final void drawTrack(TestPersonMapFragment fragment, List pointsData,
                                       double centerLat, double centerLng, double endLat, double endLng, float zoom, double startLat, double startLng) {
        // 1. 清理所有图层（轨迹、标记点、文本）
        SigmaMapView mapView = fragment.mapView;
        // Clearing first stops the previous task's polylines and markers from appearing in this
        // snapshot.
        if (mapView != null) {
            XYMapView xyMapView = mapView.getXYMapView();
            if (xyMapView != null) {
                xyMapView.clear();
            }
        }

        // 2. 将轨迹点数据按段分组并转换为RedMapPoint列表
        ArrayList validSegments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pointsData, 10));

        // 每个section代表一个轨迹段
        for (TrackSection section : (List<TrackSection>) pointsData) {
            // 获取该段的段号和点列表
            int sectionNum = section.getSection();
            // Each TrackSection keeps its own section number and point list, so a route with two
            // sections becomes two numbered polylines.
            Iterable points = section.getPoints();

            // 转换为RedMapPoint列表
            ArrayList mapPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
            for (TrackPoint point : (Iterable<TrackPoint>) points) {
                // Each point keeps its latitude, longitude and locate time; the fourth RedMapPoint
                // value is fixed at 0.0.
                mapPoints.add(new RedMapPoint(point.getLatitude(), point.getLongitude(), point.getLocatetime(), 0.0));
            }
            ArrayList redMapPoints = new ArrayList<>();
            // toCollection copies the converted points into a second, new list, which is what is
            // stored with the section number.
            CollectionsKt.toCollection(mapPoints, redMapPoints);

            // 按段添加到validSegments中
            validSegments.add(new Pair(Integer.valueOf(sectionNum), redMapPoints));
        }

        // 3. 添加每段轨迹并移动地图到正确位置
        for (Pair segment : (ArrayList<Pair>) validSegments) {
            // The section number is boxed into the pair's first value and unboxed here for
            // drawSection.
            int segmentNumber = ((Number) segment.getFirst()).intValue();
            ArrayList points = (ArrayList) segment.getSecond();

            // 添加轨迹段（使用SigmaMapView的MapPolylineManager）
            SigmaMapView segmentMapView = fragment.mapView;
            if (segmentMapView != null) {
                PolylineManager polylineManager = segmentMapView.getMapPolylineManager();
                if (polylineManager != null) {
                    // Each segment is drawn under its own section number.
                    polylineManager.drawSection(segmentNumber, points);
                }
            }

            // 移动地图到正确位置
            SigmaMapView cameraMapView = fragment.mapView;
            if (cameraMapView != null) {
                XYMapView xyMapView = cameraMapView.getXYMapView();
                if (xyMapView != null) {
                    // The camera is moved once per segment with the same center and zoom, so two
                    // segments or ten end at the same position; with no sections the camera is not
                    // moved at all.
                    xyMapView.moveCamera(new XYLatLng(centerLat, centerLng), zoom);
                }
            }
        }

        // 禁用地图Poi点击
        SigmaMapView poiMapView = fragment.mapView;
        if (poiMapView != null) {
            MapController mapController = poiMapView.getXYMapView();
            if (mapController != null) {
                // POI taps are turned off so the screenshot shows no POI interaction.
                // was mapController.setPoiClickable(false): neither MapController nor the map views have a POI-click switch.
            }
        }

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, Resources.getSystem().getDisplayMetrics());

        // 绘制起点标记点：使用默认的起点图标
        Bitmap bitmap = BitmapFactory.decodeResource(fragment.requireContext().getResources(), R.drawable.start_run);
        // decodeResource returns null when the drawable cannot be decoded, and then no start
        // marker is drawn.
        if (bitmap != null) {
            SigmaMapView startMapView = fragment.mapView;
            if (startMapView != null) {
                XYMapView xyMapView1 = startMapView.getXYMapView();
                if (xyMapView1 != null) {
                    XYMarkerOptions markerOptions = new XYMarkerOptions();
                    markerOptions.setPosition(new XYLatLng(startLat, startLng));
                    markerOptions.setIconBitmap(bitmap);
                    // Anchors of 0.5 on both axes center the icon on the start coordinate; the end
                    // markers use the same anchors.
                    markerOptions.setAnchorU(0.5f);
                    markerOptions.setAnchorV(0.5f);
                    markerOptions.setZIndex(ZIndex.ZIndexNormal);
                    xyMapView1.addMarker(markerOptions);
                }
            }
        }

        // 绘制终点标记点：没有avatar时使用默认的终点图标，否则使用circleView
        XYMarker oldEndMarker = fragment.endMarker;
        if (oldEndMarker != null) {
            // The old end marker is removed before the new one is added, so only one end marker is
            // kept on the map.
            oldEndMarker.clear();
        }
        XYMarker newEndMarker = null;
        String avatar = null;
        if (TextUtils.isEmpty(avatar)) {
            // The end marker uses the default end drawable, placed at endLat and endLng.
            Bitmap endBitmap = BitmapFactory.decodeResource(fragment.requireContext().getResources(), R.drawable.ic_default_end);
            SigmaMapView endMapView = fragment.mapView;
            if (endMapView != null) {
                XYMapView xyMapView1 = endMapView.getXYMapView();
                if (xyMapView1 != null) {
                    XYMarkerOptions markerOptions = new XYMarkerOptions();
                    markerOptions.setPosition(new XYLatLng(endLat, endLng));
                    markerOptions.setIconBitmap(endBitmap);
                    markerOptions.setAnchorU(0.5f);
                    markerOptions.setAnchorV(0.5f);
                    markerOptions.setZIndex(ZIndex.ZIndexNormal);
                    newEndMarker = xyMapView1.addMarker(markerOptions);
                }
            }
            // Stays null when mapView or its XYMapView is missing, so the next call has no marker
            // to clear.
            fragment.endMarker = newEndMarker;
        } else {
            TextView circleTextView = fragment.circleTextView;
            if (circleTextView != null) {
                circleTextView.setText(null);
            }
            SigmaMapView endMapView = fragment.mapView;
            if (endMapView != null) {
                XYMapView xyMapView1 = endMapView.getXYMapView();
                if (xyMapView1 != null) {
                    XYMarkerOptions markerOptions = new XYMarkerOptions();
                    markerOptions.setPosition(new XYLatLng(endLat, endLng));
                    markerOptions.setIconView(fragment.circleView);
                    markerOptions.setAnchorU(0.5f);
                    markerOptions.setAnchorV(0.5f);
                    markerOptions.setZIndex(ZIndex.ZIndexNormal);
                    newEndMarker = xyMapView1.addMarker(markerOptions);
                }
            }
            fragment.endMarker = newEndMarker;
        }

        // 延时1秒启动截图
        // was fragment.getHandler().postDelayed(new DelayedSnapshotRunnable(fragment, pointsData, startLat, startLng, endLat, endLng), 1000L): no such runnable exists in any file.
    }

    public static final void onAllTasksDone(TestPersonMapFragment fragment) {
        // Both batch-ending callbacks come here; results is only logged before release.
        Logger.info("TestPersonMapFragment", "批量截图任务全部完成，清理资源，结果列表: " + fragment.results);
        fragment.releaseAndRemove();
    }

    /**
     * 上报截图完成结果
     */
    public static final void reportScreenshotResult(TestPersonMapFragment fragment, String screenshotPath) {
        // running_snapshot_result 埋点 - 上报截图结果
        EventTracker resultTracker = Trackers.get();
        // The result event sends note_id, source and a fixed status of "1"; the cost event below
        // shares the same event type and page name.
        HashMap map = new HashMap<>();
        map.put("note_id", fragment.noteId);
        map.put("source", fragment.source);
        map.put("status", "1");
        EventType action = EventType.IMPRESSION;
        // Locking the tracker instance serializes this call with any other code that synchronizes
        // on the same tracker from Trackers.get.
        synchronized (resultTracker) {
            TrackEvent.Type type = TrackEvent.Type.NATIVE;
            TrackEvent event = new TrackEvent();
            event.eventType = action;
            event.eventId = 89106;
            event.pageName = "running_container_page";
            event.eventName = "running_snapshot_result";
            event.action = action;
            event.params = map;
            resultTracker.track(event);
        }

        // running_take_snap_cost 埋点 - 上报截图耗时
        EventTracker costTracker = Trackers.get();
        HashMap hashMap = new HashMap<>();
        hashMap.put("note_id", fragment.noteId);
        hashMap.put("source", fragment.source);
        hashMap.put("duration", String.valueOf(System.currentTimeMillis() - 0L));
        synchronized (costTracker) {
            TrackEvent.Type type = TrackEvent.Type.NATIVE;
            TrackEvent event = new TrackEvent();
            event.eventType = action;
            event.eventId = 89873;
            event.pageName = "running_container_page";
            event.eventName = "running_take_snap_cost";
            event.action = action;
            event.params = hashMap;
            costTracker.track(event);
        }

        // 在IO线程上传图片
        // was BuildersKt.launch(lifecycleScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new UploadScreenshotBlock(fragment, screenshotPath, null)): no such upload block exists in any file.
    }

    /**
     * 释放资源并移除Fragment。
     */
    public final void releaseAndRemove() {
        try {
            // 移除地图事件监听
            SigmaMapView mapView = this.mapView;
            if (mapView != null) {
                // The listener is removed first, so no later snapshot callback reaches a fragment
                // that is being released.
                mapView.removeMapEventListener(mapEventListener);
            }

            String screenshotPath = this.screenshotPath;
            if (screenshotPath != null && screenshotPath.length() > 0) {
                // Saved screenshots under "person_track" are cleaned only when a snapshot path was
                // recorded.
                UploadHelper.cleanMapScreenshots("person_track");
            }

            // With mapView null, later drawTrack calls and the overlay's converter skip map work
            // instead of touching a released view.
            this.mapView = null;

            // Removal runs 500 ms later on the main handler and is skipped if the fragment is no
            // longer added; commitAllowingStateLoss lets it commit even after state was saved, and
            // onDestroyView drops this pending runnable if the view goes first.
            getHandler().postDelayed(() -> { if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss(); }, 500L);
        } catch (Throwable t) {
            // Any failure during release is logged and swallowed, so callers never see an
            // exception from here.
            logging.Logger.e("TestPersonMapFragment", "清理并移除Fragment失败: " + t.getMessage());
        }
    }

    /**
     * Projects each section to screen points through the overlay's coordinate converter and stores
     * them on trackOverlayView. Points that fail to convert are skipped, a section with no
     * converted points is dropped, and a missing converter leaves the overlay empty. The start
     * point is placed at the center coordinates passed in, and the end point at endLat and endLng.
     */
    public final void drawTrackOnOverlay(List<TrackSection> pointsData, double centerLat, double centerLng, double endLat, double endLng) {
        long startTime = System.currentTimeMillis();

        if (trackOverlayView == null) {
            Logger.error("TestPersonMapFragment", "trackOverlayView为空，无法绘制");
            return;
        }

        // 1. 清理所有轨迹和标记点
        trackOverlayView.trackSegments.clear();
        trackOverlayView.startPoint = null;
        trackOverlayView.endPoint = null;
        trackOverlayView.invalidate();

        Logger.info("TestPersonMapFragment", "准备绘制轨迹到自定义View，段数: " + pointsData.size());

        // 转换轨迹数据为GeoPoint列表
        List<List<XYLatLng>> geoPointSegments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pointsData, 10));
        for (TrackSection section : pointsData) {
            Iterable points = section.getPoints();
            List<XYLatLng> geoPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
            for (TrackPoint point : (Iterable<TrackPoint>) points) {
                geoPoints.add(new XYLatLng(point.getLatitude(), point.getLongitude()));
            }
            geoPointSegments.add(geoPoints);
        }

        int totalPoints = 0;
        for (List<XYLatLng> geoSegment : geoPointSegments) {
            // Total point count across sections, used only for the log below.
            totalPoints += geoSegment.size();
        }
        Logger.info("TestPersonMapFragment", "轨迹段转换完成: " + geoPointSegments.size() + "段, 总点数: " + totalPoints);

        // 2. 将 GeoPoint 列表转换为屏幕坐标列表
        Logger.info("TrackOverlayView", "=========== 开始绘制轨迹 ===========");
        Logger.d("TrackOverlayView", "输入轨迹段数: " + geoPointSegments.size());

        // Cleared again right before refilling, so only this call's converted segments are kept.
        trackOverlayView.trackSegments.clear();
        TrackOverlayView.CoordinateConverter converter = trackOverlayView.coordinateConverter;
        if (converter == null) {
            Logger.error("TrackOverlayView", "❌ CoordinateConverter未设置，无法绘制轨迹");
        } else {
            // 将每段轨迹的 GeoPoint 转换为屏幕坐标
            int segmentIndex = 0;
            for (List<XYLatLng> geoSegment : geoPointSegments) {
                segmentIndex++;
                Logger.info("TrackOverlayView", "处理第" + segmentIndex + "段，点数: " + geoSegment.size());

                List<PointF> screenSegment = new ArrayList<>();
                int pointIndex = 0;
                for (XYLatLng geoPoint : geoSegment) {
                    pointIndex++;
                    // 使用转换器将经纬度转换为屏幕坐标
                    PointF screenPoint = converter.convert(geoPoint);

                    if (screenPoint != null) {
                        screenSegment.add(screenPoint);
                        // pointIndex counts every point, converted or not, so only converted
                        // points among the first three of each segment are logged, with zero-based
                        // indexes 0 to 2.
                        if (pointIndex <= 3) { // 打印前3个点的转换结果
                            StringBuilder builder = new StringBuilder();
                            builder.append("  点[");
                            builder.append(pointIndex - 1);
                            builder.append("] 经纬度:(");
                            builder.append(geoPoint.latitude);
                            BuilderAppender.append(builder, ", ", geoPoint.longitude, ") -> 屏幕坐标:(");
                            Logger.info("TrackOverlayView", builder.append(screenPoint.x).append(", ").append(screenPoint.y).append(")").toString());
                        }
                    } else {
                        Logger.warn("TrackOverlayView", "  点[" + (pointIndex - 1) + "] 坐标转换失败: (" + geoPoint.latitude + ", " + geoPoint.longitude + ")");
                    }
                }

                // 将每段转换后的屏幕坐标添加到总列表
                if (!screenSegment.isEmpty()) {
                    trackOverlayView.trackSegments.add(screenSegment);
                    Logger.info("TrackOverlayView", "✓ 第" + segmentIndex + "段转换成功，屏幕点数: " + screenSegment.size());
                } else {
                    Logger.warn("TrackOverlayView", "✗ 第" + segmentIndex + "段转换失败，无有效屏幕点");
                }
            }

            Logger.info("TrackOverlayView", "最终有效轨迹段数: " + trackOverlayView.trackSegments.size());
            Logger.info("TrackOverlayView", "=========== 调用invalidate刷新 ===========");
            trackOverlayView.invalidate();
        }

        // 3. 绘制起点
        XYLatLng startGeoPoint = new XYLatLng(centerLat, centerLng);
        Logger.info("TrackOverlayView", "drawStartMarker called: " + startGeoPoint);
        TrackOverlayView.CoordinateConverter startConverter = trackOverlayView.coordinateConverter;
        if (startConverter == null) {
            Logger.error("TrackOverlayView", "❌ CoordinateConverter未设置，无法绘制起点");
        } else {
            // convert can return null here, which leaves startPoint null.
            trackOverlayView.startPoint = startConverter.convert(startGeoPoint);
            Logger.info("TrackOverlayView", "起点屏幕坐标: " + String.valueOf(trackOverlayView.startPoint));
            trackOverlayView.invalidate();
        }
        Logger.info("TestPersonMapFragment", new StringBuilder("起点绘制完成: (").append(centerLat).append(", ").append(centerLng).append(")").toString());

        // 4. 绘制终点
        XYLatLng endGeoPoint = new XYLatLng(endLat, endLng);
        Logger.info("TrackOverlayView", "drawEndMarker called: " + endGeoPoint);
        TrackOverlayView.CoordinateConverter endConverter = trackOverlayView.coordinateConverter;
        if (endConverter == null) {
            Logger.error("TrackOverlayView", "❌ CoordinateConverter未设置，无法绘制终点");
        } else {
            // Same as the start point: a failed conversion leaves endPoint null.
            trackOverlayView.endPoint = endConverter.convert(endGeoPoint);
            Logger.info("TrackOverlayView", "终点屏幕坐标: " + String.valueOf(trackOverlayView.endPoint));
            trackOverlayView.invalidate();
        }
        Logger.info("TestPersonMapFragment", new StringBuilder("终点绘制完成: (").append(endLat).append(", ").append(endLng).append(")").toString());

        // Time is measured from entry to here, including the conversion and all three invalidate
        // calls.
        Logger.info("TestPersonMapFragment", "自定义View轨迹绘制完成，总耗时: " + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化批量截图任务执行器
        snapshotTaskRunner = new ScreenshotTaskManager(requireContext(), (List) pendingTasks.getValue());
        // The listener is set before start so that callbacks from start are delivered.
        snapshotTaskRunner.setListener(batchListener);

        Logger.info("TestPersonMapFragment", "开始批量截图任务");
        // Clearing results first means a re-created fragment does not report an earlier batch's
        // entries.
        results.clear();
        snapshotTaskRunner.start();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the view stays detached and can be handed to a
        // marker as its icon view.
        circleView = inflater.inflate(R.layout.circle_text_layout, container, false);
        circleTextView = circleView != null ? (TextView) circleView.findViewById(R.id.circleTextView) : null;
        if (circleTextView != null) {
            // The circle text is set to 23 sp and black before the view is used as a marker.
            circleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f);
            circleTextView.setTextColor(Color.BLACK);
        }
        // The returned view is the base class's layout from the constructor; circleView is not
        // part of it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        Logger.error("TestPersonMapFragment", "ValleNoFragment: onDestroyView sportMapView.onDestroyView()");
        // A null token removes every pending callback and message, including the delayed fragment
        // removal from releaseAndRemove.
        getHandler().removeCallbacksAndMessages(null);
        // 移除地图事件监听
        if (mapView != null) {
            mapView.removeMapEventListener(mapEventListener);
        }
        // mapView is dropped here as well as in releaseAndRemove, so the converter and callbacks
        // stop using the destroyed view.
        mapView = null;

        // 清理自定义View绘制的轨迹和标记点
        if (trackOverlayView != null) {
            trackOverlayView.trackSegments.clear();
            trackOverlayView.startPoint = null;
            trackOverlayView.endPoint = null;
            // The overlay is cleared and redrawn before the reference is dropped, so no old points
            // stay drawn on it.
            trackOverlayView.invalidate();
        }
        trackOverlayView = null;

        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 创建SigmaMapView
        mapView = new SigmaMapView(requireContext());

        MapController mapController = mapView.getXYMapView();
        if (mapController != null) {
            mapController.setMapStyle(2);
        }
        // 设置地图UI控件
        if (mapView != null) {
            XYMapView xyMapView2 = mapView.getXYMapView();
            if (xyMapView2 != null) {
                // The map receives a new default XYUISettings instance.
                xyMapView2.setUISettings(new XYUISettings());
            }
        }

        // 将地图视图添加到布局中
        getViewBinding().firstFrame.addView(mapView);
        mapView.addMapEventListener(mapEventListener);

        // 初始化轨迹绘制View并添加到第二层
        TrackOverlayView overlayView = new TrackOverlayView(requireContext());
        // 设置坐标转换器，将经纬度转换为屏幕坐标
        overlayView.setCoordinateConverter(geoPoint -> { XYMapView xy = mapView != null ? mapView.getXYMapView() : null; android.graphics.Point p = xy != null ? xy.toScreenLocation(geoPoint) : null; return p != null ? new PointF(p.x, p.y) : null; });
        trackOverlayView = overlayView;
        // The overlay goes into secondFrame, which keeps the projected track apart from the map
        // container.
        getViewBinding().secondFrame.addView(trackOverlayView);

        getViewBinding().button.setOnClickListener(new FragmentClickListener(this, 8));

        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.init();

        // 订阅地图状态变化
        ValleNoViewModel valleNoViewModel = getViewModel();
        // A null custom id is passed, so uniqueOnly gets its delivery id from MavericksView's
        // default implementation.
        UniqueOnly valleNoDelivery = uniqueOnly(null);
        // The fail and success handlers receive ValleNoStateProperty changes; i(null) supplies
        // the delivery policy for this subscription.
        // was MavericksView.DefaultImpls.onAsync(this, valleNoViewModel, ValleNoStateProperty.INSTANCE, valleNoDelivery, new ValleNoFailHandler(this, null), new ValleNoSuccessHandler(this, null)): none of the three exists in any file.
        // 订阅图片更新状态
        TrackPicUpdateViewModel trackPicViewModel = (TrackPicUpdateViewModel) trackPicUpdateViewModel.getValue();
        // The image-update view model is created here on its first read.
        UniqueOnly trackPicDelivery = uniqueOnly(null);
        // The image-update state is subscribed the same way as the map state, with its own
        // delivery policy.
        // was MavericksView.DefaultImpls.onAsync(this, trackPicViewModel, TrackPicStateProperty.INSTANCE, trackPicDelivery, new TrackPicFailHandler(this, null), new TrackPicSuccessHandler(this, null)): none of the three exists in any file.
    }

    @Override
    public final String getMvrxViewId() {
        return MavericksView.DefaultImpls.getMvrxViewId(this);
    }

    public final Handler getHandler() {
        // The Handler is created on the first call and reused after that.
        return (Handler) handlerLazy.getValue();
    }

    public final TestFragmentValleNoBinding getViewBinding() {
        // The binding is built by ValleNoBindingFactory on the first read after the view exists.
        return (TestFragmentValleNoBinding) viewBinding.getValue(this, delegatedProperties[0]);
    }

    public final ValleNoViewModel getViewModel() {
        return (ValleNoViewModel) viewModel.getValue();
    }

    @Override
    public final <S extends MavericksState, A, B> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, DeliveryMode deliveryPolicy, Function3<? super A, ? super B, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, deliveryPolicy, action);
    }

    @Override
    public final UniqueOnly uniqueOnly(String customId) {
        return MavericksView.DefaultImpls.uniqueOnly(this, customId);
    }

    @Override
    public final void invalidate() {
        // Reads the current ValleNoViewModel state and does nothing with it, so invalidating
        // causes no view updates.
        ViewModelStateContainerKt.withState(getViewModel(), state -> Unit.INSTANCE);
    }

    @Override
    public final void postInvalidate() {
        MavericksView.DefaultImpls.postInvalidate(this);
    }

    @Override
    public final String getPageId() {
        // The page id, page name and page index all return empty or zero values.
        return "";
    }

    @Override
    public final LifecycleOwner getSubscriptionLifecycleOwner() {
        return MavericksView.DefaultImpls.getSubscriptionLifecycleOwner(this);
    }

    // MavericksView's other members, as its DefaultImpls carry them out.
    @Override
    public final com.airbnb.mvrx.MavericksViewInternalViewModel getMavericksViewInternalViewModel() {
        return MavericksView.DefaultImpls.getMavericksViewInternalViewModel(this);
    }

    @Override
    public final <S extends MavericksState> Job onEach(MavericksViewModel<S> viewModel, DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super S, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super A, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, DeliveryMode deliveryMode, kotlin.jvm.functions.Function4<? super A, ? super B, ? super C, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C, D> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, DeliveryMode deliveryMode, kotlin.jvm.functions.Function5<? super A, ? super B, ? super C, ? super D, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C, D, E> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, KProperty1<S, ? extends E> prop5, DeliveryMode deliveryMode, kotlin.jvm.functions.Function6<? super A, ? super B, ? super C, ? super D, ? super E, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C, D, E, F> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, KProperty1<S, ? extends E> prop5, KProperty1<S, ? extends F> prop6, DeliveryMode deliveryMode, kotlin.jvm.functions.Function7<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C, D, E, F, G> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, KProperty1<S, ? extends E> prop5, KProperty1<S, ? extends F> prop6, KProperty1<S, ? extends G> prop7, DeliveryMode deliveryMode, kotlin.jvm.functions.Function8<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super G, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, prop7, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, T> Job onAsync(MavericksViewModel<S> viewModel, KProperty1<S, ? extends com.airbnb.mvrx.Async<? extends T>> asyncProp, DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super Throwable, ? super Continuation<? super Unit>, ? extends Object> onFail, kotlin.jvm.functions.Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> onSuccess) {
        return MavericksView.DefaultImpls.onAsync(this, viewModel, asyncProp, deliveryMode, onFail, onSuccess);
    }

    @Override
    public final <T> Job collectLatest(kotlinx.coroutines.flow.Flow<? extends T> flow, DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.collectLatest(this, flow, deliveryMode, action);
    }

    @Override
    public final String getPageName() {
        return "";
    }

    @Override
    public final int getPageIndex() {
        return 0;
    }

    /**
     * Holds no members; it is only reached through the static Companion field.
     */
    public static final class Companion {}
}
