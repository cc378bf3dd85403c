/*
 * Dispatches on an integer kind to one of many small UI, tracking and cleanup actions, and each
 * branch reads its own payload type. The caller must pair kind with the matching payload, because
 * every branch casts payload unchecked and a mismatch throws ClassCastException. Most branches
 * return Unit. A few return a freshly built or shared object, which lets an instance act as a lazy
 * factory, and one returns null. Nothing is kept between calls: each invoke acts on payload and on
 * static or companion state of the classes it touches.
 */
package app.fragment;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.account3.AccountManager;
import app.bootstrap2.TemplateServiceImpl;
import app.coroutines.CoroutineLauncher;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.locale.LanguageHelper;
import app.log.AppLog;
import app.rungame.school.EntrySchoolMatchCoroutine;
import app.trainingplan.ui.TrainingPlanOverviewScreenKt;
import app.account.AccountObserver;
import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackerFactory;
import app.tracking.TrackEvent2;
import album.thumbnail.MediaThumbnailLoader;
import duplicate.DuplicateDataDialogManager;
import duplicate.DuplicateDataRepository;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;
import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager;
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto;
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment;
import com.dorbevo.sigma.account.login.LoginEntryActivity;
import com.dorbevo.sigma.album.select.ui.tab.MaterialFormTabAdapter;
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.dorbevo.sigma.run.camera.CameraXManager;
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;
import com.dorbevo.sigma.run.notification.RunNotificationManager;
import com.dorbevo.sigma.run.notification.RunNotificationSnapshot;
import com.dorbevo.sigma.run.pk.PKRankingFragment;
import com.dorbevo.sigma.run.rungame.viewmodel.UserSchoolViewModel;
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;
import com.dorbevo.sigma.trail.TrailFragment;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;
import com.lorvodex.redmap.SigmaMapView;
import com.lorvodex.utils.XYUtilsCenter;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActionLambda implements Function0 {
    /**
     * The object the chosen branch acts on; its required type depends on kind, e.g. kind 9 needs a
     * StartRunActivity.
     */
    public final Object payload;
    /**
     * Selects the branch in invoke: 0 to 13, 15 and 16 have their own case, and every other value
     * reaches the default callback branch.
     */
    public final int kind;

    public ActionLambda(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Marks the fragment as shown by passing its id to the download manager.
                Long fragmentId = ((FragmentDto) payload).getFragmentId();
                FragmentDownloadManager.ackFragmentShown(fragmentId);
                return Unit.INSTANCE;
            }
            case 1: {
                FragmentActivity act = (FragmentActivity) payload;
                int flags = PhoneBindBottomSheetFragment.DEFAULT_FLAG;
                int defaultFlags = WebViewActivity.defaultFlags;
                Application application = XYUtilsCenter.getApplication();
                // Builds the terms page address with the current application language code
                // appended, then opens it in the in-app web view with the onboarding page source
                // labels.
                String str = "https://www.fitness-app.example/terms?lang=".concat(LanguageHelper.getLanguageCode(application));
                WebViewActivity.Companion.start(act, str, "", "onboarding_html_page", "onboarding_page", 84238, "1", null);
                return Unit.INSTANCE;
            }
            case 2: {
                // Unlike the other branches this one returns null instead of Unit, so a caller
                // that expects a non-null result must handle it.
                LoginEntryActivity act = (LoginEntryActivity) payload;
                boolean isActive = LoginEntryActivity.isLoginEntryVisible;
                // LoginEntryActivity builds its WeChat auth callback itself (its private wechatLoginManager).
                return null;
            }
            case 3: {
                // The adapter is held weakly; if it was garbage collected, get() yields null and
                // the branch does nothing.
                MaterialFormTabAdapter adapter = (MaterialFormTabAdapter) ((WeakReference) payload).get();
                MaterialFormTabAdapter tabAdapter = adapter;
                // Only an adapter that still exists and has zero items fires its optional onEmpty
                // callback; a non-empty adapter or a null callback leaves everything unchanged.
                if (tabAdapter != null && tabAdapter.getItemCount() == 0) {
                    Function0<Unit> function0 = tabAdapter.getOnEmpty();
                    if (function0 != null) {
                        function0.invoke();
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                MaterialSelectItemLayout layout = (MaterialSelectItemLayout) payload;
                int identity = MaterialSelectItemLayout.itemWidth;
                Context context = layout.getContext();
                // The layout's context must itself be a BaseActivity; a wrapped or other context
                // makes this cast throw.
                BaseActivity activity = (BaseActivity) context;
                // Returns a new thumbnail loader on each call rather than Unit, so this kind works
                // as a factory.
                return new MediaThumbnailLoader(activity, null);
            }
            case 5: {
                // Returns the payload unchanged, so an already built service can be handed out
                // through the same Function0 shape.
                return (TemplateServiceImpl) payload;
            }
            case 6: {
                ChatFragment chatFragment = (ChatFragment) payload;
                ChatFragment.Companion companion = ChatFragment.Companion;
                // Tells the chat view model that the page is no longer visible.
                chatFragment.getViewModel().setPageVisible(false);
                return Unit.INSTANCE;
            }
            case 7: {
                MutableState<Boolean> isGuideImageClick = (MutableState<Boolean>) payload;
                float heroBaseHeight = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
                // Resets the guide image click state to false, which recomposes any Compose code
                // that reads this state.
                isGuideImageClick.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 8: {
                DataImportFragment fragment = (DataImportFragment) payload;
                DuplicateDataRepository repository = fragment.repositoryLazy.getValue();
                // getViewLifecycleOwner requires the fragment's view to exist, so this kind must
                // run between view creation and view destruction; the dialog manager's work is
                // then tied to the view lifecycle scope.
                LifecycleCoroutineScope other = LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner());
                return new DuplicateDataDialogManager(repository, other);
            }
            case 9: {
                StartRunActivity obstacle = (StartRunActivity) payload;
                // The user chose to keep running after the short-distance end prompt; the same
                // click is reported to two trackers with identical run session and note
                // attributes.
                AppLog.logWarn("run_core", "不足200米选择继续");
                EventTracker instance = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 84653;
                eventBuilder.pageName = "running_container_page";
                eventBuilder.eventName = "running_end_short_distance_continue";
                eventBuilder.addAttribute("run_session_id", com.bellanor.google.protobuf.u_2.d);
                eventBuilder.addAttribute("note_id", com.bellanor.google.protobuf.u_2.b);
                eventBuilder.eventType = EventType.CLICK;
                instance.track(eventBuilder);
                String noteId = com.bellanor.google.protobuf.u_2.b;
                TrackerEventDetail.Builder detailBuilder = new TrackerEventDetail.Builder();
                detailBuilder.name = "running_end_short_distance_continue";
                detailBuilder.setValue(1.0);
                detailBuilder.putAttribute("page_name", "running_container_page");
                detailBuilder.putAttribute("note_id", noteId);
                detailBuilder.putAttribute("run_session_id", com.bellanor.google.protobuf.u_2.d);
                TrackerManager.instance.track(detailBuilder);
                // Hands the saved end attempt context back to the end coordinator, then clears it
                // so a later end attempt starts without stale context.
                app.recovery2.EndCoordinator.Companion.getInstance().onUserContinueRunning(obstacle.endAttemptContext);
                obstacle.endAttemptContext = null;
                return Unit.INSTANCE;
            }
            case 10: {
                MarathonCameraFragment obstacle = (MarathonCameraFragment) payload;
                MarathonCameraFragment.Factory companion = MarathonCameraFragment.Factory;
                // Without a share card request the shared CameraXManager singleton is returned;
                // with one, a separate manager built with true is created instead of reusing the
                // singleton.
                if (obstacle.getShareCardRequestId() == null) {
                    return CameraXManager.Companion.getInstance();
                }
                return new CameraXManager(true);
            }
            case 11: {
                RunCameraFragment kw = (RunCameraFragment) payload;
                CameraPreviewContainer square = kw.previewContainer;
                CameraXManager cameraManager = square.cameraManager;
                // The flash is shown and logged only when a camera is bound and an image capture
                // object exists; otherwise nothing happens.
                if (cameraManager.getCamera() != null && cameraManager.imageCapture != null) {
                    square.showCaptureFlash();
                    AppLog.logDebug("RunCameraFragment", "Taking photo without watermark with CameraX");
                }
                return Unit.INSTANCE;
            }
            case 12: {
                RunNotificationManager manager = (RunNotificationManager) payload;
                RunNotificationSnapshot snap = RunNotificationManager.Companion.getPendingRequest();
                // No pending snapshot means there is no run notification to rebuild, so the branch
                // returns early.
                if (snap == null) {
                    return Unit.INSTANCE;
                }
                AppLog.logDebug("RunNotificationManager", "深浅色模式切换，重建通知");
                RunNotificationManager.Companion controller = RunNotificationManager.Companion;
                // Rebuilds the notification from the snapshot values plus the companion's current
                // paused flag, and stores it as the last notification even when it is not posted
                // below.
                Notification notification = controller.getBuilder(manager.getContext()).buildNotification(
                    snap.getDistance(), snap.getPace(), snap.getDuration(), controller.getPaused(),
                    snap.getTargetDistance(), snap.getRunningTitle()
                );
                controller.setLastNotification(notification);

                boolean active = manager.getNotificationActive();
                // The notification is posted under id 1002 only when it is active, background
                // running is allowed and the revived-card check passes; if any check fails, only
                // the stored copy is kept.
                if (active && manager.canRunInBackground()) {
                    if (controller.checkCardRevived(manager.getContext())) {
                        ((android.app.NotificationManager) manager.getContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).notify(1002, notification);
                    }
                }
                return Unit.INSTANCE;
            }
            case 13: {
                PKRankingFragment ouroboros2 = (PKRankingFragment) payload;
                UserSchoolViewModel viewModel = ouroboros2.getUserSchoolViewModel();
                // Starts the entry school match fetch inside the view model's scope, so the work
                // is tied to that scope rather than to this caller.
                CoroutineLauncher.launch(
                    viewModel.getViewModelScope(),
                    null, null,
                    (scope, continuation) -> new EntrySchoolMatchCoroutine(viewModel).fetch(continuation),
                    3
                );
                return Unit.INSTANCE;
            }
            case 15: {
                TrailFragment context2 = (TrailFragment) payload;
                SigmaMapView map = context2.mapView;
                // The map listener is removed before the map is destroyed, and each step is
                // skipped when the map view is null.
                if (map != null) {
                    map.removeMapEventListener(context2.mapEventListener);
                }
                SigmaMapView map2 = context2.mapView;
                if (map2 != null) {
                    map2.onDestroyMap();
                }
                // Clears the note id to an empty string once the map is torn down.
                context2.noteId = "";
                return Unit.INSTANCE;
            }
            case 16: {
                AccountObserver.Listener listener = (AccountObserver.Listener) payload;
                CopyOnWriteArrayList<AccountObserver.Listener> listeners = AccountManager.listeners;
                // Unregisters the listener from the account manager's copy-on-write list if it is
                // present; that list type allows removal while other code iterates it.
                if (listeners.contains(listener)) {
                    listeners.remove(listener);
                }
                return Unit.INSTANCE;
            }
            default: {
                Function2 callback = (Function2) payload;
                // Reached by kind 14 and any other unlisted kind; the payload must be a
                // two-argument callback, which receives error code -10001 and a missing location
                // permission message.
                callback.invoke(-10001, "no location Permission");
                return Unit.INSTANCE;
            }
        }
    }
}
