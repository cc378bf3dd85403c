/*
 * Packs many unrelated deferred actions and lazy value producers behind one Function0. The
 * constructor stores a receiver and a case number. invoke casts the receiver to the type that case
 * needs and then does one of two things: it runs a side effect and returns Unit (logging,
 * dismissing a dialog, moving a camera, reloading a list), or it builds and returns a value such
 * as a dialog, adapter, view binding, argument string or flag. Cases share no state with each
 * other; each reads or updates only its receiver and the singletons it names. Callers must pair
 * each caseId with the matching receiver type, because the cast happens only when invoke runs.
 */
package app.fragment;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import analytics.events.ActionRegistry;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.action.DelegatingLambda;
import app.album.model.AlbumList;
import app.album.model.ItemState;
import app.clip.ClipResultListener;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.zalnoren.proto.EventType;
import app.locale.LanguageHelper;
import app.log.AppLog;
import app.permission.dialog.RequestPermissionDialog;
import app.recovery2.EndCoordinator;
import app.jalvenor.PageMode;
import app.drarario.LordeVioSheetCoordinator;
import app.run3.Debouncer;
import app.run3.Scheduler;
import app.training.AppUtils;
import app.widget.LoadingDialog;
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto;
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionCoordinatedScrollController;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionFragment;
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.flyjingfish.openimagelib.widget.TouchCloseLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorbevo.sigma.EntryActivity;
import com.dorbevo.sigma.account.adapter.OnboardFragmentStateAdapter;
import com.dorbevo.sigma.account.fragment.onboard.OnboardingFragment;
import com.dorbevo.sigma.account.login.SNSLoginActivity;
import com.dorbevo.sigma.album.api.clip.ClipActivity;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment;
import com.dorbevo.sigma.album.select.widget.AlbumGuideTip;
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder;
import com.dorbevo.sigma.chat.dialog.BlurInfoDialogFragment;
import com.dorbevo.sigma.chat.dialog.ReferPreviewDialog;
import com.dorbevo.sigma.chat.view.ChatMainBubblePopup;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonBottomSheet;
import com.dorbevo.sigma.databinding.DialogRequestPermissionBinding;
import com.dorbevo.sigma.route.activity.LordeVioPhotoPreviewActivity;
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity;
import com.dorbevo.sigma.run.camera.CameraXManager;
import com.dorbevo.sigma.run.databinding.ActivityLordeVioPhotoPreviewBinding;
import com.dorbevo.sigma.run.databinding.ActivityRunNoteImagePreviewBinding;
import com.dorbevo.sigma.run.dialog.LetterDialogFragment;
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment;
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment;
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;
import com.dorbevo.sigma.run.notification.RunCaptureFailClosedHostHandler;
import com.dorbevo.sigma.run.notification.RunNotificationService;
import com.dorbevo.sigma.run.pk.PKRankEndFragment;
import com.dorbevo.sigma.run.pk.PKRankingFragment;
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;
import com.ruffian.library.widget.RLinearLayout;
import com.tencent.smtt.sdk.WebView;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.xhstheme.view.ProgressNormalDialog;

import java.util.Set;

import kotlin.Unit;
import me.simple.fwtv.FontWeightTextView;
import kotlin.reflect.KProperty;

public final class ValueParser implements Function0 {
    /**
     * Chooses the branch of invoke. Values 0 to 28 have their own cases, and every other value,
     * negative ones included, runs the default branch.
     */
    public final int caseId;
    /**
     * Cast inside invoke, so a receiver of the wrong type for caseId fails with ClassCastException
     * when invoke runs, not at construction.
     */
    public final Object receiver;

    /**
     * Takes the receiver first and caseId second, the reverse of the field order.
     */
    public ValueParser(Object receiver, int caseId) {
        this.caseId = caseId;
        this.receiver = receiver;
    }
    /**
     * The result type depends on caseId, so callers must know what to cast it to. Cases 5, 13 and
     * 14 can return null.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only case 1 uses this, and it assigns the value on both of its branches before returning
        // it.
        boolean expanded = true;
        // Result of case 5. It stays null when the extra is absent or empty.
        Object phoneNumber = null;
        // Each case is a separate deferred action on the receiver, selected by caseId.
        switch (this.caseId) {
            // Only logs the completion for the FragmentDto receiver. Nothing else changes.
            case 0:
                FragmentDto dto = (FragmentDto) this.receiver;
                AppLog.logInfo("PieceFragment", "setupDirectPlayMode: video completed, fragmentId=" + dto.getFragmentId());
                return Unit.INSTANCE;
            case 1:
                PieceCollectionCoordinatedScrollController pieceCollectionCoordinatedScrollController = ((PieceCollectionFragment) this.receiver).sceneController;

                // A null controller counts as collapsed, so the result is false until
                // sceneController is set. A non-null controller whose isExpanded is false also
                // yields false.
                if (pieceCollectionCoordinatedScrollController != null && pieceCollectionCoordinatedScrollController.isExpanded) {
                    expanded = true;
                } else {
                    expanded = false;
                }
                return Boolean.valueOf(expanded);
            case 2:
                WebView webView = (WebView) this.receiver;
                // Builds the progress dialog from the WebView's context and returns it to the
                // caller.
                return ProgressNormalDialog.create(webView.getContext());
            case 3:
                EntryActivity entryActivity = (EntryActivity) this.receiver;

                // Opens the in-app web page with the application's current language code appended
                // to the query string. The other literal arguments are passed through unchanged.
                WebViewActivity.Companion.start(entryActivity, "https://www.app.example/privacy?lang=".concat(LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication())), "", "onboarding_html_page", "onboarding_page", 84238, "2", null);
                return Unit.INSTANCE;
            case 4:
                OnboardingFragment onboardingFragment = (OnboardingFragment) this.receiver;
                // A new adapter bound to this fragment is built on every invocation.
                return new OnboardFragmentStateAdapter(onboardingFragment);
            case 5:
                String stringExtra = ((SNSLoginActivity) this.receiver).getIntent().getStringExtra("phone_number");

                // Only a non-empty extra is returned. An empty string is treated like a missing
                // one and yields null.
                if (stringExtra != null && stringExtra.length() > 0) {
                    phoneNumber = stringExtra;
                }
                return phoneNumber;
            case 6:
                ClipActivity clipActivity = (ClipActivity) this.receiver;
                ClipResultListener value4 = ClipActivity.sharedResultListener;
                // runOnUiThread runs the task at once when already on the UI thread and otherwise
                // queues it, so its work may happen after invoke returns.
                clipActivity.runOnUiThread(new androidx.camera.core.impl.HandlerPostedTask(clipActivity, 13));
                return Unit.INSTANCE;
            case 7:
                ImageView imageView = (ImageView) this.receiver;
                // True only while the view holds a drawable.
                return Boolean.valueOf(imageView.getDrawable() != null);
            case 8:
                MaterialSelectFragment materialSelectFragment = (MaterialSelectFragment) this.receiver;
                int i4 = MaterialSelectFragment.GRID_MARGIN;
                // Wraps the fragment's current albums in a new AlbumList each time invoke runs.
                return new AlbumList(materialSelectFragment.getAlbums());
            case 9:
                Item item = (Item) this.receiver;
                return new ItemState(item);
            case 10:
                AlbumGuideTip albumGuideTip = (AlbumGuideTip) this.receiver;
                int defaultDrawableID = AlbumGuideTip.DEFAULT_VALUE;
                // Hides the guide tip through AppUtils.setGone and returns Unit.
                AppUtils.setGone(albumGuideTip, true);
                return Unit.INSTANCE;
            case 11:
                UserMessageItemBinder.ViewHolder viewHolder = (UserMessageItemBinder.ViewHolder) this.receiver;
                // The popup is created from the context of the holder's bound root view.
                return new ChatMainBubblePopup(viewHolder.binding.getRoot().getContext());
            case 12:
                BlurInfoDialogFragment blurInfoDialogFragment = (BlurInfoDialogFragment) this.receiver;
                Function1 onDismiss = blurInfoDialogFragment.getOnDismiss();
                // The dismiss listener is optional. When set, it is told that the close button
                // caused the dismissal before the dialog is dismissed.
                if (onDismiss != null) {
                    onDismiss.invoke(BlurInfoDialogFragment.DismissSource.CLOSE_BUTTON);
                }
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws
                // once the host's state has been saved.
                blurInfoDialogFragment.dismissAllowingStateLoss();
                return Unit.INSTANCE;
            case 13:
                ReferPreviewDialog referPreviewDialog = (ReferPreviewDialog) this.receiver;
                ReferPreviewDialog.Companion companion = ReferPreviewDialog.Companion;
                // requireArguments throws IllegalStateException when the dialog has no arguments.
                // A bundle without the key yields null.
                return referPreviewDialog.requireArguments().getString("refer_content");
            case 14:
                CommonHealthConnectFragment commonHealthConnectFragment = (CommonHealthConnectFragment) this.receiver;
                CommonHealthConnectFragment.Companion companion2 = CommonHealthConnectFragment.Companion;
                // getActivity is null when the fragment is not attached; then no dialog is built
                // and null is returned.
                FragmentActivity activity = commonHealthConnectFragment.getActivity();
                if (activity != null) {
                    return new LoadingDialog(activity);
                }

                return null;
            case 15:
                BaseBundle arguments = ((UnsyncedReasonBottomSheet) this.receiver).getArguments();
                // Missing arguments give -1, while a bundle that lacks the key gives getInt's
                // default of 0, so the two absent cases return different values.
                int appType = arguments != null ? arguments.getInt("arg_app_type") : -1;
                return Integer.valueOf(appType);
            case 16:
                Debouncer debouncer = (Debouncer) this.receiver;
                // Does nothing unless a run is already scheduled.
                if (debouncer.isScheduled) {
                    // Marks pending work and stamps the trigger time from the same scheduler that
                    // will post the flush. It then reports to the callback with 1 and false.
                    debouncer.hasPendingUpdate = true;
                    Scheduler scheduler = debouncer.scheduler;
                    debouncer.lastTriggerTime = scheduler.now();
                    debouncer.callback.invoke(1, Boolean.FALSE);
                    // Checked again because the callback may have cleared isScheduled. Only a
                    // debouncer that is still scheduled reposts flushTask after throttleMs.
                    if (debouncer.isScheduled) {
                        kotlin.jvm.functions.Function0 delegatingLambda = debouncer.flushTask;
                        scheduler.postDelayed(debouncer.throttleMs, delegatingLambda);
                    }
                }
                return Unit.INSTANCE;
            case 17:
                RequestPermissionDialog requestPermissionDialog = (RequestPermissionDialog) this.receiver;
                DialogRequestPermissionBinding dialogRequestPermissionBinding = requestPermissionDialog.binding;
                DialogRequestPermissionBinding permissionBinding = null;
                if (dialogRequestPermissionBinding != null) {
                    permissionBinding = dialogRequestPermissionBinding;
                }
                // Copies the current confirmText onto the confirm view each time invoke runs.
                permissionBinding.tvConfirm.setText(requestPermissionDialog.confirmText);
                return Unit.INSTANCE;
            case 18:
                LordeVioPhotoPreviewActivity lordeVioPhotoPreviewActivity = (LordeVioPhotoPreviewActivity) this.receiver;
                int i12 = LordeVioPhotoPreviewActivity.DEFAULT_INDEX;
                LayoutInflater layoutInflater = lordeVioPhotoPreviewActivity.getLayoutInflater();
                // Inflates with no parent and attachToRoot false, so the root view is not added
                // anywhere here and is handed back inside the binding.
                View inflate = layoutInflater.inflate(R.layout.activity_route_book_photo_preview, (ViewGroup) null, false);
                // previewViewId always holds the ID being looked up. When a lookup fails, the exception
                // names the first missing view.
                int previewViewId = R.id.cl_tool_bar;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.cl_tool_bar);
                if (constraintLayout != null) {
                    previewViewId = R.id.fl_container;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.fl_container);
                    if (frameLayout != null) {
                        previewViewId = R.id.iv_close;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_close);
                        if (imageView2 != null) {
                            // The root must be a TouchCloseLayout. It fills both the binding's
                            // root slot and its own named slot.
                            TouchCloseLayout touchCloseLayout = (TouchCloseLayout) inflate;
                            previewViewId = R.id.tv_indicator;
                            TextViewPlus textViewPlus = (TextViewPlus) ViewBindings.findChildViewById(inflate, R.id.tv_indicator);
                            if (textViewPlus != null) {
                                previewViewId = R.id.v_bg;
                                View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.v_bg);
                                if (findChildViewById != null) {
                                    previewViewId = R.id.view_pager;
                                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(inflate, R.id.view_pager);
                                    if (viewPager2 != null) {
                                        return new ActivityLordeVioPhotoPreviewBinding(touchCloseLayout, constraintLayout, frameLayout, imageView2, touchCloseLayout, textViewPlus, findChildViewById, viewPager2);
                                    }
                                }
                            }
                        }
                    }
                }

                // Example: if cl_tool_bar and fl_container exist but iv_close does not,
                // previewViewId holds iv_close here and the exception names that resource.
                String resourceName = inflate.getResources().getResourceName(previewViewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            case 19:
                ((LordeVioMainFragment) this.receiver).moveCameraToLocation();
                return Unit.INSTANCE;
            case 20:
                LordeVioSheetCoordinator lordeVioSheetCoordinator = (LordeVioSheetCoordinator) this.receiver;
                PageMode pageMode = PageMode.LIST;
                // Switches the sheet coordinator to the LIST page, passing false as the second
                // argument to switchPage.
                lordeVioSheetCoordinator.switchPage(pageMode, false);
                return Unit.INSTANCE;
            case 21:
                RunNoteImagePreviewActivity runNoteImagePreviewActivity = (RunNoteImagePreviewActivity) this.receiver;
                int i16 = RunNoteImagePreviewActivity.INITIAL_INDEX;
                // Same inflate-and-bind approach as case 18, with a longer chain of required
                // views.
                View inflate2 = runNoteImagePreviewActivity.getLayoutInflater().inflate(R.layout.activity_run_note_image_preview, (ViewGroup) null, false);
                // Same pattern as case 18. noteViewId tracks the current lookup, and the first absent
                // view aborts with its resource name.
                int noteViewId = R.id.cl_delete;
                RLinearLayout rLinearLayout = (RLinearLayout) ViewBindings.findChildViewById(inflate2, R.id.cl_delete);
                if (rLinearLayout != null) {
                    noteViewId = R.id.cl_first_pic;
                    RLinearLayout rLinearLayout2 = (RLinearLayout) ViewBindings.findChildViewById(inflate2, R.id.cl_first_pic);
                    if (rLinearLayout2 != null) {
                        noteViewId = R.id.cl_menu;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(inflate2, R.id.cl_menu);
                        if (constraintLayout2 != null) {
                            noteViewId = R.id.cl_tool_bar;
                            ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(inflate2, R.id.cl_tool_bar);
                            if (constraintLayout3 != null) {
                                noteViewId = R.id.fl_container;
                                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(inflate2, R.id.fl_container);
                                if (frameLayout2 != null) {
                                    noteViewId = R.id.iv_close;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.iv_close);
                                    if (imageView3 != null) {
                                        noteViewId = R.id.iv_delete;
                                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.iv_delete);
                                        if (imageView4 != null) {
                                            noteViewId = R.id.iv_first;
                                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.iv_first);
                                            if (imageView5 != null) {
                                                // The root is cast only after the eight lookups
                                                // before it succeed, and it fills two slots of the
                                                // binding.
                                                TouchCloseLayout touchCloseLayout2 = (TouchCloseLayout) inflate2;
                                                noteViewId = R.id.tv_delete;
                                                FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(inflate2, R.id.tv_delete);
                                                if (fontWeightTextView != null) {
                                                    noteViewId = R.id.tv_first_pic;
                                                    FontWeightTextView fontWeightTextView2 = (FontWeightTextView) ViewBindings.findChildViewById(inflate2, R.id.tv_first_pic);
                                                    if (fontWeightTextView2 != null) {
                                                        noteViewId = R.id.tv_indicator;
                                                        TextViewPlus textViewPlus2 = (TextViewPlus) ViewBindings.findChildViewById(inflate2, R.id.tv_indicator);
                                                        if (textViewPlus2 != null) {
                                                            noteViewId = R.id.v_bg;
                                                            View findChildViewById2 = ViewBindings.findChildViewById(inflate2, R.id.v_bg);
                                                            if (findChildViewById2 != null) {
                                                                noteViewId = R.id.view_pager;
                                                                ViewPager2 viewPager22 = (ViewPager2) ViewBindings.findChildViewById(inflate2, R.id.view_pager);
                                                                if (viewPager22 != null) {
                                                                    return new ActivityRunNoteImagePreviewBinding(touchCloseLayout2, rLinearLayout, rLinearLayout2, constraintLayout3, frameLayout2, imageView3, touchCloseLayout2, textViewPlus2, findChildViewById2, viewPager22);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Example: when every view through tv_delete exists but tv_first_pic is absent,
                // noteViewId holds tv_first_pic and the exception names it.
                String resourceName2 = inflate2.getResources().getResourceName(noteViewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            case 22:
                String string = ((LetterDialogFragment) this.receiver).requireArguments().getString("link");
                // A missing link becomes an empty string, so this case never returns null. Missing
                // arguments still throw from requireArguments.
                if (string == null) {
                    string = "";
                }
                return string;
            case 23:
                HistoryTrailFragment historyTrailFragment = (HistoryTrailFragment) this.receiver;
                // The pending request goes to the EndCoordinator singleton first and is cleared
                // only afterwards, so the coordinator gets the value and a later call cannot pass
                // the same request again.
                EndCoordinator.Companion.getInstance().onUserContinueRunning(historyTrailFragment.pendingEndRequest);
                historyTrailFragment.pendingEndRequest = null;
                return Unit.INSTANCE;
            case 24:
                CallaRenNewFragment callaRenNewFragment = (CallaRenNewFragment) this.receiver;
                // BottomSheetBehavior.from throws IllegalArgumentException if the bottomSheet
                // view's layout params are not CoordinatorLayout params or carry no
                // BottomSheetBehavior.
                return BottomSheetBehavior.from(callaRenNewFragment.getBinding().bottomSheet);
            case 25:
                MarathonCameraFragment marathonCameraFragment = (MarathonCameraFragment) this.receiver;
                MarathonCameraFragment.Factory companion3 = MarathonCameraFragment.Factory;
                String shareCardRequestId = marathonCameraFragment.getShareCardRequestId();
                // Continues only when there is no share-card request id or that id is still
                // pending in ActionRegistry. A request that is no longer pending returns early
                // without touching the camera.
                if (shareCardRequestId != null && !ActionRegistry.INSTANCE.isPending(shareCardRequestId)) {
                    return Unit.INSTANCE;
                }
                CameraPreviewContainer cameraPreviewContainer = marathonCameraFragment.previewContainer;
                CameraXManager cameraManager = cameraPreviewContainer.cameraManager;
                // With no camera provider or no image capture use case, the failure is reported as
                // camera_unavailable and nothing else is done.
                if (cameraManager.getCameraProvider() == null || cameraManager.imageCapture == null) {
                    marathonCameraFragment.reportFailure("camera_unavailable");
                    return Unit.INSTANCE;
                }
                CameraPreviewContainer cameraPreviewContainer3 = cameraPreviewContainer == null ? null : cameraPreviewContainer;
                try {
                    cameraPreviewContainer3.showCaptureFlash();
                } catch (Exception e) {
                    if (marathonCameraFragment.getShareCardRequestId() == null) {
                        throw e;
                    }
                    marathonCameraFragment.reportFailure("photo_failed");
                }
                AppLog.logDebug("MarathonCameraFragment", "Taking photo with CameraX (without watermark)");
                return Unit.INSTANCE;
            case 26:
                RunCameraFragment runCameraFragment = (RunCameraFragment) this.receiver;
                // One-shot guard. The impression is tracked and cameraReady is set before
                // initialization; a failed init clears it again, so the next resume retries.
                if (!runCameraFragment.isCameraReady()) {
                    // The impression event carries a camera auth result of true and is sent before
                    // the camera is started.
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                    eventBuilder.eventId = 84604;
                    eventBuilder.pageName = "running_container_page";
                    eventBuilder.eventName = "running_camera_auth_impression";
                    eventBuilder.putParam("camera_auth_result", true);
                    eventBuilder.eventType = EventType.IMPRESSION;
                    tracker.track(eventBuilder);
                    runCameraFragment.setCameraReady(true);
                    // GONE hides the permission prompt before the camera starts.
                    runCameraFragment.getViewBinding().llPermission.setVisibility(View.GONE);
                    try {
                        CameraPreviewContainer cameraPreviewContainer4 = runCameraFragment.previewContainer;
                        CameraPreviewContainer cameraPreviewContainer5 = cameraPreviewContainer4 == null ? null : cameraPreviewContainer4;
                        cameraPreviewContainer5.initCamera(runCameraFragment);
                        AppLog.logDebug("RunCameraFragment", "CameraX initialized successfully");
                    } catch (Exception e2) {
                        AppLog.logError("RunCameraFragment", "Failed to initialize CameraX", e2);
                        runCameraFragment.setCameraReady(false);
                    }
                }
                return Unit.INSTANCE;
            case 27:
                RunNotificationService runNotificationService = (RunNotificationService) this.receiver;
                // Builds a new handler from four parts: a capture created with null, a
                // CollectionAction with selector 23 on this service, a reference for invalidating
                // the service's command registry, and a reference that stops the service.
                return new RunCaptureFailClosedHostHandler(new RunNotificationService.FailClosedHostCapture(null), new CollectionAction(runNotificationService, 23), new RunNotificationService.RegistryInvalidateRef(runNotificationService.commandRegistry), new RunNotificationService.StopSelfRef(runNotificationService));
            case 28:
                ((PKRankEndFragment) this.receiver).loadNextPage();
                return Unit.INSTANCE;
            // Reached for caseId 29 and for any value not listed above, so an unknown caseId
            // treats its receiver as a PKRankingFragment.
            default:
                PKRankingFragment pKRankingFragment = (PKRankingFragment) this.receiver;
                // Skips the reload while a load-more is running, so no reload starts during it.
                if (!pKRankingFragment.isLoadingMore) {
                    pKRankingFragment.reloadData(false);
                }
                return Unit.INSTANCE;
        }
    }
}
