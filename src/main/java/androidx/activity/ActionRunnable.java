/*
 * Runs one small UI, camera, permission, service or animation step, chosen by the integer kind
 * given at construction and applied to the single target object given with it. run() switches on
 * the kind, casts the target to the type that branch expects and acts on it. Kinds 0 to 28 have
 * their own branches, and every other value falls to the default, which treats the target as a
 * TrailFragment. Both values are final, so an instance always repeats the same step. Some branches
 * schedule more work: the camera reset posts a delayed follow-up, and the heartbeat branch
 * reschedules the controller's task.
 */
package androidx.activity;

import app.action.DelegatingLambda;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.camera.core.imagecapture.TakePictureManager;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.core.app.ServiceCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.QueryInterceptorDatabase;

import app.bridge5.ProtectDialogCallback;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction;
import com.sellafen.slytherin.biz_common.fragment.collection.IronBoxView;
import com.sellafen.slytherin.biz_common.upgrade.service.ApkDownloadService;
import com.ixrara.slytherin.core.widget.banner.PausableBanner;
import kotlin.collections.CollectionsKt;
import com.flyjingfish.openimagelib.OpenImageActivity;
import com.google.android.material.search.SearchView;
import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment;
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment;
import com.dorbevo.sigma.album.select.widget.AlbumPopLayout;
import com.dorbevo.sigma.album.select.widget.CommonListPopWindow;
import com.dorbevo.sigma.camvault.R;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.home.HomeActivity;
import com.dorbevo.sigma.rollingtextview.RollingTextView;
import com.dorbevo.sigma.run.camera.CameraXManager;
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;
import com.dorbevo.sigma.run.fragment.RunGameQuitFragment;
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment;
import com.dorbevo.sigma.run.notification.AudioPlayer;
import com.dorbevo.sigma.run.notification.Scheduler;
import com.dorbevo.sigma.run.notification.SilentAudioController;
import com.dorbevo.sigma.trail.TrailFragment;


import app.coroutines.CoroutineLauncher;


import app.dispatch3.NotificationPermHelper;
import app.dispatch3.TriggerScene;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.keyboard2.KeyboardDetector;



import app.log.AppLog;

import app.permission2.PermissionUtils;

import app.permission3.DefaultPermissionItem;

import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;

import app.drarario.LordeVioSheetPanel;

import duplicate.DuplicateDataDialogManager;



import app.training.AppUtils;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch of run(); it is never validated, so an unknown value quietly takes the
     * default branch instead of failing.
     */
    public final int actionType;

    /**
     * For branches that cast it, its runtime type must match the cast, and a mismatch shows up
     * only when run() executes, as a ClassCastException.
     */
    public final Object operationTarget;

    @Override
    public final void run() {
        int type = actionType;

        switch (type) {
            case 0:
                // ComponentDialog's private back-press fallback lambda: it calls Dialog.onBackPressed through super, not reachable from outside; the case does nothing.
                break;
            case 1:
                // TakePictureManagerImpl.issueNextRequest is package-private in camera-core's imagecapture package, not reachable; the case does nothing.
                break;
            case 2:
                // SurfaceEdge's lambda$createSurfaceRequest$1: on the main thread an edge not yet
                // closed is invalidated; invalidate() refuses a closed edge with IllegalStateException.
                SurfaceEdge edge = (SurfaceEdge) operationTarget;
                // Posting to the main-thread executor makes the invalidate run on the main thread,
                // even when run() is called elsewhere, and after any work already queued there.
                androidx.camera.core.impl.utils.executor.CameraXExecutors.mainThreadExecutor().execute(() -> {
                    // Only IllegalStateException is swallowed, so an edge that closed before the
                    // posted task ran is ignored; any other exception still escapes on the main
                    // thread.
                    try {
                        edge.invalidate();
                    } catch (IllegalStateException e) {
                        // already closed
                    }
                });
                break;
            // Releases one use of the surface; in CameraX, decrementing more times than the count
            // was incremented throws IllegalStateException, and reaching zero on a closed surface
            // completes its termination.
            case 3:
                ((DeferrableSurface) operationTarget).decrementUseCount();
                break;
            case 4:
                // MultiInstanceInvalidationClient's private runnable lambdas use the client's private service and callback, not reachable; the case does nothing.
                break;
            case 5:
                // QueryInterceptorDatabase's private transaction lambdas use its private query callback, not reachable; the case does nothing.
                break;
            case 6:
                // EpoxyRecyclerView's private removeAdapterRunnable lambda: its flags and removed adapter are private, not reachable; the case does nothing.
                break;
            case 7: {
                // 有数据、视图已有尺寸、没有待处理更新且未暂停时，重新布局
                IronBoxView ironBox = (IronBoxView) operationTarget;
                // All four checks must pass: for example, a view that has items but has not been
                // measured yet (width 0) skips relayout, and nothing here retries it later.
                if (!((Collection) ironBox.items).isEmpty() && ironBox.getWidth() > 0 && ironBox.getHeight() > 0) {
                    if (ironBox.updateHandler == null) {
                        if (!ironBox.paused) {
                            ironBox.relayout();
                        }
                    }
                }
                break;
            }
            case 8: {
                // The cast to ApkDownloadService only checks the target's type; the calls below
                // use plain Service behaviour.
                Service service = (ApkDownloadService) operationTarget;
                // Flag 1 is ServiceCompat.STOP_FOREGROUND_REMOVE, so the foreground notification
                // is removed along with the foreground state.
                ServiceCompat.stopForeground(service, 1);
                // stopSelf() without a start id stops the service no matter how many start
                // requests it has received.
                service.stopSelf();
                break;
            }
            case 9: {
                PausableBanner banner = (PausableBanner) operationTarget;
                banner.loopTick();
                break;
            }
            // finishAfterTransition plays the activity's shared-element return transition if one
            // is set before finishing; otherwise it simply finishes.
            case 10:
                ((OpenImageActivity) operationTarget).finishAfterTransition();
                break;
            case 11: {
                // SearchView.requestFocusAndShowKeyboardIfNeeded is package-private in material's search package; its body on public members (as a_2 does).
                SearchView searchView = (SearchView) operationTarget;
                // The keyboard is requested only when auto-show is enabled on the view; otherwise
                // the branch has no effect.
                if (searchView.isAutoShowKeyboard()) {
                    searchView.requestFocusAndShowKeyboard();
                }
                break;
            }
            case 12:
                // load.LoadHolder, loader.LoadFragment and load.LoadCallback are in no file of the tree, and nothing builds kind 12; the case does nothing.
                break;
            case 13: {
                KeyboardDetector detector = ((StepOneFragment) operationTarget).keyboardWatcher;
                // A null watcher field is skipped without error, so nothing is shown.
                if (detector != null) {
                    detector.show();
                }
                break;
            }
            case 14: {
                // 按系统版本选择需要的媒体权限并发起请求
                MaterialSelectFragment fragment = (MaterialSelectFragment) operationTarget;
                // A fragment that is not visible gets no request, and its permission-requested
                // flag is left unchanged.
                if (fragment.isVisible()) {
                    List<String> permissions;
                    // Trace: with a share-card id on API 34, the list is images plus
                    // user-selected; on API 33 it is images only. Without an id, API 34 gives
                    // images, video and user-selected, and API 33 gives images and video. Below 33
                    // the list is the write-storage permission, even when an id is set.
                    if (fragment.getShareCardRequestId() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // mutableListOf returns a mutable list, so the API 34 permission can be
                        // appended below.
                        permissions = CollectionsKt.mutableListOf(new String[]{"android.permission.READ_MEDIA_IMAGES"});
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            permissions.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            permissions = CollectionsKt.mutableListOf(new String[]{
                                    "android.permission.READ_MEDIA_IMAGES",
                                    "android.permission.READ_MEDIA_VIDEO",
                                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                            });
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                            permissions = CollectionsKt.mutableListOf(new String[]{
                                    "android.permission.READ_MEDIA_IMAGES",
                                    "android.permission.READ_MEDIA_VIDEO"
                            });
                        } else {
                            permissions = CollectionsKt.mutableListOf(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                        }
                    }
                    // Granted: the albums load (app.action.ActionDispatcher's kind 4 is in no file of the tree); the two dialog buttons keep their defaults.
                    PermissionUtils.INSTANCE.requestPermissions(
                            fragment,
                            permissions.toArray(new String[0]),
                            () -> { fragment.loadAlbums(); return kotlin.Unit.INSTANCE; }, (kotlin.jvm.functions.Function0) new DelegatingLambda(fragment, 5),
                            fragment.getString(R.string.permission_declaration),
                            fragment.getString(R.string.permission_mediaDesc),
                            com.lorvodex.utils.R.string.xy_utils__dialog_confirm, com.lorvodex.utils.R.string.xy_utils__dialog_cancel);
                    // The flag is set right after the request is issued, whatever the request's
                    // outcome.
                    fragment.setPermissionRequested(true);
                }
                break;
            }
            case 15:
                // AppUtils.setVisible with true is applied to whatever View the target is.
                AppUtils.setVisible((View) operationTarget, true);
                break;
            case 16:
                // AlbumPopLayout toggles its window itself (its own posted lambda); devicecompat.DeviceCompatChecker is in no file of the tree and CommonListPopWindow.animateDismiss is private, and nothing builds kind 16; the case does nothing.
                break;
            case 17:
                ((ChatFragment) operationTarget).updateAutoFollow();
                break;
            case 18: {
                DuplicateDataDialogManager.RecyclerViewHolder holder = (DuplicateDataDialogManager.RecyclerViewHolder) operationTarget;
                // The layout manager may be null or of another type; instanceof is false for null,
                // so both cases skip the scroll.
                RecyclerView.LayoutManager layoutManager = holder.recyclerView.getLayoutManager();
                LinearLayoutManager lm = (layoutManager instanceof LinearLayoutManager)
                        ? (LinearLayoutManager) layoutManager
                        : null;
                if (lm != null) {
                    // For example, savedPosition 12 and savedOffset -40 put item 12's start edge
                    // 40 px before the list's start edge, restoring a partly scrolled position.
                    lm.scrollToPositionWithOffset(holder.savedPosition, holder.savedOffset);
                }
                break;
            }
            case 19: {
                // 请求权限：以 HOME_LAUNCH 场景和默认权限项发起请求
                HomeActivity activity = (HomeActivity) operationTarget;
                // Unlike the bridge branch below, the activity here is the target itself, so no
                // null or destroyed check is made.
                NotificationPermHelper.INSTANCE.request2(
                        activity,
                        TriggerScene.HOME_LAUNCH,
                        new DefaultPermissionItem(),
                        null,
                        (kotlin.jvm.functions.Function1) new CollectionDispatchFunction(13));
                break;
            }
            case 20: {
                // 当前 Activity 可用时以 RN_BRIDGE 场景发起权限请求；
                // Activity 不可用时直接返回 grantedStatus=0
                ResultListener2 listener = (ResultListener2) operationTarget;
                // The activity is looked up when this runs, not captured earlier, so it is
                // whichever activity is on top at that moment.
                Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                if (activity == null || activity.isDestroyed()) {
                    // A missing or destroyed activity still yields a success result, carrying
                    // grantedStatus 0 in an immutable one-entry map, not an error.
                    Map map = Collections.singletonMap("grantedStatus", 0);
                    listener.onResult(NativeResult.success(map));
                } else {
                    NotificationPermHelper.INSTANCE.request2(
                            activity,
                            TriggerScene.RN_BRIDGE,
                            new DefaultPermissionItem(),
                            null,
                            new ProtectDialogCallback(0, listener));
                }
                break;
            }
            // ValueAnimator.start() needs a thread with a Looper, otherwise it throws
            // AndroidRuntimeException; the animation then runs on that thread.
            case 21:
                ((ValueAnimator) operationTarget).start();
                break;
            case 22:
                ((LordeVioSheetPanel) operationTarget).sheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                break;
            case 23: {
                // 释放相机资源并关闭相机 DialogFragment
                MarathonCameraFragment fragment = (MarathonCameraFragment) operationTarget;
                // The camera is released before the dialog goes away; dismissAllowingStateLoss
                // works even after the host saved its state, but the dismissal is then not
                // recorded in that saved state.
                fragment.getCameraManager().release();
                fragment.dismissAllowingStateLoss();
                break;
            }
            case 24: {
                // 相机切换后复位：若相机已就绪则将缩放比重置为 1x，再同步预览容器并把缩放控件复位，
                // 150ms 后再投递一次延迟任务
                RunCameraFragment fragment = (RunCameraFragment) operationTarget;
                // If either view is null, the reset, the delayed follow-up and the error log are
                // all skipped, but the code after this block still runs.
                if (fragment.zoomControls != null && fragment.previewContainer != null) {
                    try {
                        CameraXManager cameraManager = fragment.getCameraManager();
                        // Zoom is reset only when both the provider and the camera exist; the
                        // preview sync and control reset below run either way.
                        boolean cameraReady = (cameraManager.getCameraProvider() != null && cameraManager.getCamera() != null);
                        if (cameraReady) {
                            cameraManager.setZoomRatio(1.0f);
                        }

                        fragment.previewContainer.syncZoomState();
                        fragment.zoomControls.setZoomIndexSilently(0);
                        View view = fragment.getView();
                        if (view != null) {
                            // A runnable of a different class, built with this fragment and kind
                            // 25, is posted 150 ms later on the fragment's view; with no view,
                            // nothing is posted.
                            view.postDelayed(new app.tasks3.ActionRunnable(fragment, 25), 150L);
                        }
                    } catch (Exception e) {
                        // Any Exception in the reset is logged and not rethrown, so the steps
                        // after the failing one inside the block are skipped.
                        AppLog.logError("RunCameraFragment", "重置失败", e);
                    }
                }
                // Runs again after the guarded block while the preview container exists, even
                // when the reset failed, and the completion log is always written.
                if (fragment.previewContainer != null) {
                    fragment.previewContainer.syncZoomState();
                }
                AppLog.logDebug("RunCameraFragment", "相机切换后重置完成");
                break;
            }
            case 25:
                // com.dorbevo.sigma.run.fragment.SaveCardScreenshotInnerCoroutine, coroutines.ScopeFactory and coroutinecontext.CoroutineContextHolder are in no file of the tree, and nothing builds kind 25; the case does nothing.
                break;
            case 26: {
                // 更新并显示记忆戳气泡，异常时仅记录日志不抛出
                RunningNotePublishFragment fragment = (RunningNotePublishFragment) operationTarget;

                try {
                    // A fragment that is not added, or has no view, is skipped silently; only
                    // exceptions from the two calls reach the log.
                    if (fragment.isAdded() && fragment.getView() != null) {
                        fragment.updateMemoryStampPopoverPosition();
                        fragment.showMemoryStampPopover();
                    }
                } catch (Exception e) {
                    AppLog.logError(fragment.getLogTag(), "记忆戳气泡初始化失败，Fragment 可能已销毁", e);
                }
                break;
            }
            case 27: {
                // 播放器心跳任务：处于 STARTED 状态时启动保活播放器并重新调度心跳任务
                SilentAudioController controller = (SilentAudioController) operationTarget;
                // Leaving through return when not armed or not STARTED also skips the rescheduling
                // below, so the heartbeat chain stops until something else posts the task.
                if (!controller.armed || controller.state != SilentAudioController.PlayerState.STARTED) {
                    return;
                }
                try {
                    AudioPlayer player = controller.player;
                    if (player != null) {
                        // A null player is skipped, but the heartbeat is still rescheduled.
                        player.start();
                    }
                    Scheduler scheduler = controller.scheduler;
                    Runnable task = controller.heartbeatTask;
                    scheduler.remove(task);
                    scheduler.postDelayed(
                            controller.heartbeatMs,
                            task
                    );
                } catch (Throwable e) {
                    // Throwable is caught, so even Errors from the player or scheduler go to
                    // handleError with a fixed reason instead of escaping the runnable.
                    controller.handleError("heartbeat_failed", e);
                }
                break;
            }
            case 28: {
                // 以 120ms 动画将文字的缩放和透明度恢复为 1
                ((TextView) operationTarget).animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(1.0f)
                        .setDuration(120L)
                        .start();
                break;
            }
            // Reached for every kind outside 0 to 28, negatives included, so a stray kind whose
            // target is not a TrailFragment ends in ClassCastException.
            default: {
                // 使用已保存的轨迹数据重新绘制轨迹
                TrailFragment fragment = (TrailFragment) operationTarget;
                // The arguments go in this order: points, default latitude and longitude, zoom,
                // then start latitude and longitude.
                fragment.handleMapRendering(
                        fragment.getTrackPoints(),
                        fragment.getDefaultLatitude(),
                        fragment.getDefaultLongitude(),
                        fragment.getZoomLevel(),
                        fragment.getStartLatitude(),
                        fragment.getStartLongitude());
                break;
            }
        }
    }

    /**
     * Stores the pair without checks; the arguments come target first, then kind, the reverse of
     * the field order.
     */
    public ActionRunnable(Object target, int type) {
        actionType = type;
        operationTarget = target;
    }
}
