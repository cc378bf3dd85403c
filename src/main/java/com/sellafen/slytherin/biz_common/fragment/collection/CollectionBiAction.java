/*
 * A two-argument callback type built on the same scheme as the zero-argument one: a captured
 * receiver plus a case id chooses the action, and invoke casts the receiver and the two incoming
 * arguments to the types that case expects. Ids 0 to 6 have explicit branches and any other id
 * selects a prize size. Several branches use only one argument and ignore the other, and a wrong
 * argument or receiver type surfaces as ClassCastException when invoke runs.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.net.Uri;

import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView;
import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.dorbevo.sigma.run.adapter.PrizeSizeAdapter;
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment;
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar;
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;

import java.util.ArrayList;
import java.util.List;

import app.account3.AccountManager;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import app.animation4.PhysicsLayer;
import app.zalnoren.proto.EventType;
import logging.Logger;
import app.map.polygon.MapDelegate;
import map.model.XYMapStateListener;
import analytics.events.ActionRegistry;
import app.tracking.TrackEvent;
import app.tracking.Trackers;
import app.plan.TrainingDay;

public final class CollectionBiAction implements Function2 {
    /**
     * Both fields are set once in the constructor; caseId decides how receiver, p1 and p2 are
     * cast.
     */
    public final int caseId;
    public final Object receiver;

    public CollectionBiAction(Object owner, int id) {
        this.caseId = id;
        this.receiver = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The case id selects which captured action runs on the receiver.
        switch (this.caseId) {
            // p1 and p2 become the simulation's x and y velocities; when the fragment has no
            // simulation, nothing changes.
            case 0:
                float floatValue = ((Float) p1).floatValue();
                float floatValue2 = ((Float) p2).floatValue();
                PhysicsLayer physicsLayer = ((PieceCollectionFragment) this.receiver).simulation;
                if (physicsLayer != null) {
                    physicsLayer.velocityX = floatValue;
                }
                if (physicsLayer != null) {
                    physicsLayer.velocityY = floatValue2;
                }
                return Unit.INSTANCE;
            // p1 indexes the receiver list of scene objects; p2 is ignored.
            case 1:
                int intValue = ((Integer) p1).intValue();
                return rotationConstraintAt((List) this.receiver, intValue);
            // Forwards the two swap positions unchanged; with no onSwap handler set, the swap is
            // silently dropped.
            case 2:
                int intValue2 = ((Integer) p1).intValue();
                int intValue3 = ((Integer) p2).intValue();
                Function2<Integer, Integer, Unit> onSwap = ((RNTrainingDayListView) this.receiver).getOnSwap();
                if (onSwap != null) {
                    onSwap.invoke(Integer.valueOf(intValue2), Integer.valueOf(intValue3));
                }
                return Unit.INSTANCE;
            // p1 is ignored; only the TrainingDay in p2 is used.
            case 3:
                TrainingDay day = (TrainingDay) p2;
                return invokeWithDate((Function1) this.receiver, day);
            // p1 and p2 are click counts, tracked as launch_num and power_num. The activity is
            // told the guide closed before the event is sent, and the event reuses the session id
            // that CollectionAction case 15 stores in u_2.d.
            case 4:
                int intValue5 = ((Integer) p1).intValue();
                int intValue6 = ((Integer) p2).intValue();
                StartRunActivity startRunActivity = (StartRunActivity) this.receiver;
                Logger.debug("run_core", "引导开启更多权限弹窗关闭 自启动点击次数=" + intValue5 + " 省电设置点击次数=" + intValue6);
                startRunActivity.onPowerGuideClosed();
                TrackEvent.Builder builder = new TrackEvent.Builder();
                builder.eventId = 108566;
                builder.pageName = "running_map_page";
                builder.eventName = "running_power_permission_dialog";
                builder.putString("run_session_id", com.bellanor.google.protobuf.u_2.d);
                builder.putString("custom_user_id", AccountManager.getUserId2());
                builder.putInt(intValue5, "launch_num");
                builder.putInt(intValue6, "power_num");
                builder.eventType = EventType.CLICK;
                Trackers.get().track(builder);
                return Unit.INSTANCE;
            // Appends the listener to the delegate's list without checking for duplicates; p2 is
            // ignored.
            case 5:
                XYMapStateListener listener = (XYMapStateListener) p1;
                ((ArrayList) ((MapDelegate) this.receiver).districtPolygons).add(listener);
                return Unit.INSTANCE;
            case 6:
                Uri uri = (Uri) p1;
                int intValue7 = ((Integer) p2).intValue();
                return handlePhotoTaken((MarathonCameraFragment) this.receiver, uri, intValue7);
            // Every id other than 0 to 6 lands here, with p1 as the tapped position.
            default:
                int intValue8 = ((Integer) p1).intValue();
                return selectPrizeSize((SchoolGameAddressFragment) this.receiver, intValue8);
        }
    }

    /**
     * The index must be within the list, or List.get throws.
     */
    private static Object rotationConstraintAt(List sceneObjects, int index) {
        return ((PieceCollectionFragment.SceneObject) sceneObjects.get(index)).getRotationConstraint();
    }

    /**
     * Example: with size 2 selected, tapping 2 sets -1 and tapping 3 selects 3; the submit button
     * is refreshed either way.
     */
    private static Unit selectPrizeSize(SchoolGameAddressFragment fragment, int position) {
        // Tapping the selected size again clears the selection.
        if (position == fragment.getPrizeSizeAdapter().getSelectedPosition()) {
            PrizeSizeAdapter adapter = fragment.getPrizeSizeAdapter();
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
        } else {
            PrizeSizeAdapter adapter = fragment.getPrizeSizeAdapter();
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
        fragment.updateSubmitButton();
        return Unit.INSTANCE;
    }

    /**
     * A null request id still lets the photo through; only a known id that is no longer pending
     * drops it. photoCount is used only in the log.
     */
    private static Unit handlePhotoTaken(MarathonCameraFragment fragment, Uri uri, int photoCount) {
        String requestId = fragment.getShareCardRequestId();
        // Ignore the photo when its share-card request is no longer pending.
        if (requestId != null && !ActionRegistry.INSTANCE.isPending(requestId)) {
            return Unit.INSTANCE;
        }
        try {
            Logger.debug("MarathonCameraFragment", "拍照成功: " + uri + ", 当前照片数量: " + photoCount);
            fragment.thumbnailCache.addUri(uri);
            int cacheCount = fragment.thumbnailCache.size();
            Logger.debug("MarathonCameraFragment", "URI已添加到缓存: " + uri + ", 当前缓存数量: " + cacheCount);
            CameraBottomControlBar cameraBottomControlBar = fragment.bottomControlBar;
            if (cameraBottomControlBar == null) {
                cameraBottomControlBar = null;
            }
            cameraBottomControlBar.setControlsEnabled(true);
            CameraBottomControlBar cameraBottomControlBar2 = fragment.bottomControlBar;
            if (cameraBottomControlBar2 == null) {
                cameraBottomControlBar2 = null;
            }
            cameraBottomControlBar2.addThumbnail(uri);
            CameraPreviewContainer cameraPreviewContainer = fragment.previewContainer;
            if (cameraPreviewContainer == null) {
                cameraPreviewContainer = null;
            }
            cameraPreviewContainer.setPreviewImageUri(uri);
            // Logs the cache total and at most the first three URIs in getAllUris order; with five
            // cached this logs 5 and three strings.
            List<Uri> uris = fragment.thumbnailCache.getAllUris();
            int size = uris.size();
            Iterable iterable = (Iterable) CollectionsKt.take(uris, 3);
            ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Object next : iterable) {
                arrayList.add(((Uri) next).toString());
            }
            Logger.debug("MarathonCameraFragment", "缩略图缓存更新: 总数=" + size + ", 最新3张=" + arrayList);
            fragment.showPhotoPreview(uri);
        } catch (Exception e) {
            Logger.error("MarathonCameraFragment", "处理拍照结果失败", e);
            fragment.reportFailure("photo_failed");
        }
        return Unit.INSTANCE;
    }

    /**
     * The callback receives the day's date string and is skipped when the date is null.
     */
    private static Unit invokeWithDate(Function1 callback, TrainingDay day) {
        String date = day.getDate();
        if (date != null) {
            callback.invoke(date);
        }
        return Unit.INSTANCE;
    }
}
