/*
 * Packs many unrelated zero-argument callbacks into one Function0. The constructor stores a target
 * object and an integer type; invoke switches on the type, casts the target to the class that
 * branch expects, and runs that branch's work. Whoever constructs it must pair type and target
 * correctly, because a mismatched target throws ClassCastException at invoke time. Branches that
 * only cause side effects return Unit.INSTANCE, while others return a computed value such as a
 * config, view model, boolean, float or list. Any type not matched by a case falls to the default
 * branch, which treats the target as a TrackUploadQueue.
 */
package app.download8;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import mvi.AgeSettingStore;
import app.log.AppLog;
import app.sharekey.ClipboardSnapshot;
import app.sharekey.ClipboardTracker;
import app.sharekey.TimestampMode;
import app.config5.ConfigHolder;
import app.config10.ResumeConfig;
import app.valleno.upload.ImageGenerateResultCoordinator;
import app.valleno.upload.SetupMapContinuation;
import app.network.Hasher;
import app.storage.KeyValueStore;
import app.maptrack.TrackUploadQueue;
import app.maptrack.UploadError;
import app.router2.FlooRouter;
import app.pk.observers.SwitchClickListener;
import app.sport2.SportManager;
import selsarix.SelsaRixVo;
import account.bind.StateUpdater;
import app.step.StepAlgorithm;
import app.step.StepManager;
import app.selection.SelectionTarget;
import app.track2.PointTrack;
import app.track2.SessionProvider;
import app.track2.TrackHandle;
import app.track2.TrackSessionPair;
import app.widget.LoadingDialog;

import com.airbnb.epoxy.SharedTrackPool;
import com.blankj.utilcode.util.ClickUtils;
import com.flyjingfish.openimagelib.l0_2;
import com.flyjingfish.openimagelib.s0_2;
import com.dorbevo.sigma.account.bind.PhoneBindViewModel;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.chat.trainingplan.fragment.TrainingPlanOverviewFragment;
import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment;
import com.dorbevo.sigma.home.HomeActivity;
import com.dorbevo.sigma.run.notification.RunNotificationManager;

import kotlin.Lazy;
import kotlin.Unit;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.NoWhenBranchMatchedException;

public final class SwitchInvoker implements kotlin.jvm.functions.Function0<Object> {
    public final int type;
    /**
     * Object the selected branch acts on; its runtime class must be the one that branch casts it
     * to.
     */
    public final Object target;

    public SwitchInvoker(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                ((DownloadConfigs) this.target).getClass();
                // Case 0 backs DownloadConfigs.resumeConfig. The cast and the getClass call fail
                // at once if the target is not a DownloadConfigs or is null. ConfigHolder then
                // receives a new ResumeConfig, the key and a Gson TypeToken, so the generic target
                // type is available when the value is parsed.
                return (ResumeConfig) ConfigHolder.instance.getValueByType(new ResumeConfig(), "android_downloader_exp_config",
                        new com.google.gson.reflect.TypeToken<ResumeConfig>() {}.getType());
            }

            case 1: {
                com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment fragment = (com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment) this.target;
                int flag = com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment.DEFAULT_FLAG;
                // Case 1 scopes the PhoneBindViewModel to the fragment itself, so repeated calls
                // for the same fragment get the same instance from its ViewModelStore.
                return new ViewModelProvider(fragment).get(PhoneBindViewModel.class);
            }

            case 2: {
                return (Item) this.target;
            }

            case 3: {
                TrainingPlanOverviewFragment fragment = (TrainingPlanOverviewFragment) this.target;
                // Case 3 runs its body once per fragment instance through isLoaded. The tutorial
                // opens only while the training_plan store does not have has_shown_drag_tutorial
                // set, and the flag is written before navigating.
                if (!fragment.isLoaded) {
                    fragment.isLoaded = true;
                    KeyValueStore store = KeyValueStore.create("training_plan");
                    if (!store.getBoolean("has_shown_drag_tutorial", false)) {
                        store.putBoolean("has_shown_drag_tutorial", true);
                        AppLog.logDebug("TrainingPlanOverviewFragment", "showDragTutorial: 首次进入，弹出拖拽教学");
                        Set<String> reservedKeys = FlooRouter.INSTANCE.getRESERVED_KEYS();
                        String uri = "sigma://rn/snitch-rn/training-drag-tutorial?background_transparent_v2=true&needNewRootNavigation=true&statusbar_transparent=true";
                        // Opens the tutorial route with query flags for a transparent background,
                        // a transparent status bar and a new root navigation.
                        FlooRouter.build(uri).navigate(false);
                    }
                }
                return Unit.INSTANCE;
            }

            case 4: {
                com.dorbevo.sigma.chat.view.TypingTextView tv = (com.dorbevo.sigma.chat.view.TypingTextView) this.target;
                return tv.getMarkwonAdapter$sigma_app();
            }

            case 5: {
                Fragment fragment = (com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment) this.target;
                com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment.Companion companion =
                        com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment.Companion;
                FragmentActivity activity = fragment.getActivity();
                // Case 5 returns null when the fragment has no activity, so the caller must handle
                // a missing dialog.
                return activity != null ? new LoadingDialog(activity) : null;
            }

            case 6: {
                com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment fragment =
                        (com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment) this.target;
                AgeSettingStore viewModel = fragment.getViewModel();
                viewModel.getClass();
                // Case 6 dispatches a StateUpdater to the fragment's AgeSettingStore; the getClass
                // call above only forces a null check on the view model first.
                viewModel.dispatch(new StateUpdater(-1, 1));
                return Unit.INSTANCE;
            }

            case 7: {
                String value = ((SelsaRixVo) this.target).getYearMonth();
                return Hasher.hashToLong(value);
            }

            case 8: {
                HomeValleNoGaoDeFragment fragment = (HomeValleNoGaoDeFragment) this.target;
                // Case 8 launches on the IO dispatcher in the view lifecycle's scope, so the
                // delayed map refresh is cancelled when the fragment's view is destroyed. invoke
                // returns before that work runs, and getViewLifecycleOwner throws if the fragment
                // has no view at that moment.
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), kotlinx.coroutines.Dispatchers.getIO(),
                        kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new SetupMapContinuation.DelayedMapRefreshB(fragment).invoke(continuation));
                return Unit.INSTANCE;
            }

            case 9: {
                ClipboardSnapshot snapshot;
                Context ctx = (HomeActivity) this.target;
                Object flag = HomeActivity.Companion;
                AtomicLong counter = ClipboardTracker.counter;
                // Case 9 snapshots the clipboard. A missing ClipboardManager, or any exception
                // while reading, yields a snapshot holding only the current ClipboardTracker
                // counter, so this branch never returns null.
                try {
                    Object service = ctx.getSystemService("clipboard");
                    ClipboardManager manager = null;
                    if (service instanceof ClipboardManager) {
                        manager = (ClipboardManager) service;
                    }
                    if (manager == null) {
                        snapshot = new ClipboardSnapshot(counter.get());
                    } else {
                        ClipboardTracker.ensureClipboardListener(ctx);

                        String text = null;
                        android.content.ClipData data = manager.getPrimaryClip();
                        // text stays null when there is no clip, when the clip has no items, or
                        // when its first item has no text; only item 0 is read.
                        if (data != null && data.getItemCount() != 0) {
                            CharSequence cs = data.getItemAt(0).getText();
                            if (cs != null) {
                                text = cs.toString();
                            }
                        }

                        int sdkInt = Build.VERSION.SDK_INT;
                        long timestamp;
                        // ClipDescription.getTimestamp exists from API 26, so on those versions
                        // the OS timestamp is used, with 0 when the description is null. Below API
                        // 26 the tracker counter is used instead, and the mode tag below tells
                        // consumers which kind of value they hold.
                        if (sdkInt >= 26) {
                            android.content.ClipDescription desc = manager.getPrimaryClipDescription();
                            timestamp = desc != null ? desc.getTimestamp() : 0L;
                        } else {
                            timestamp = counter.get();
                        }

                        TimestampMode mode = (sdkInt >= 26)
                                ? TimestampMode.OS_TIMESTAMP
                                : TimestampMode.PROCESS_SEQUENCE;
                        snapshot = new ClipboardSnapshot(text, timestamp, mode);
                    }
                } catch (Exception e) {
                    snapshot = new ClipboardSnapshot(counter.get());
                }
                return snapshot;
            }

            case 10: {
                Activity activity = (FragmentActivity) this.target;
                // Case 10 returns true only when the activity is neither finishing nor destroyed.
                return !activity.isFinishing() && !activity.isDestroyed();
            }

            case 11: {
                com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity activity =
                        (com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity) this.target;
                int initialIndex =
                        com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity.INITIAL_INDEX;

                int pos = activity.getBinding().viewPager.getCurrentItem();
                l0_2 helper = activity.imageHelper;
                List<s0_2> datas = helper.d;
                // Case 11 moves the pager off the current page: to pos + 1 unless it is the last
                // page, otherwise to pos - 1 if pos > 0. With 3 images at pos 2 it moves to page 1
                // and registers the callback. With 1 image at pos 0 it does not move and calls
                // helper.b(pos) instead. The guard skips all of this when the list is null or pos
                // is past its end.
                if (datas != null && pos < datas.size()) {
                    int lastIndex = helper.d.size() - 1;
                    androidx.viewpager2.widget.ViewPager2 pager = helper.b;
                    if (pos < lastIndex) {
                        pager.setCurrentItem(pos + 1, true);
                    } else if (pos > 0) {
                        pager.setCurrentItem(pos - 1, true);
                    }
                    if (pos != 0 || helper.d.size() != 1) {
                        pager.registerOnPageChangeCallback(
                                new com.flyjingfish.openimagelib.u0_2(helper, pos));
                    } else {
                        helper.b(pos);
                    }
                }

                // Runs whichever branch was taken above; a null or empty list from a() leads to
                // updateImages(false).
                List currentData = activity.imageHelper.a();
                int remaining = currentData != null ? currentData.size() : 0;
                if (remaining == 0) {
                    activity.updateImages(false);
                }
                return Unit.INSTANCE;
            }

            case 12: {
                StepManager manager = (StepManager) this.target;
                StepAlgorithm algo = manager.getAlgorithm();
                // Case 12 returns the accelerometer calculator's current step count as an int;
                // every other algorithm throws NoWhenBranchMatchedException.
                switch (algo) {
                    case ACCELEROMETER_ALGORITHM:
                        return (int) manager.getCalculator().stepCountFlow.getValue();
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }

            case 13: {
                com.dorbevo.sigma.run.fragment.RunGameQuitFragment fragment =
                        (com.dorbevo.sigma.run.fragment.RunGameQuitFragment) this.target;
                fragment.onQuitConfirmed();
                return Unit.INSTANCE;
            }

            case 14: {
                String[] sizes = ((com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment) this.target).getResources()
                        .getStringArray(com.dorbevo.sigma.run.R.array.prize_size);
                // Case 14 returns the prize_size string array resource as a List in resource
                // order.
                return kotlin.collections.ArraysKt.toList(sizes);
            }

            case 15: {
                RunNotificationManager manager = (RunNotificationManager) this.target;
                RunNotificationManager.Companion controller = RunNotificationManager.Companion;

                manager.getClass();
                AppLog.logDebug("RunNotificationManager", "用户主动删除了通知，本次跑步将不再主动展示通知");

                RunNotificationManager.Companion.getClass();
                // Case 15 marks the card obsolete on the companion and turns off the manager's
                // notification flag before notifying the callback, so the callback sees the
                // updated state; the callback is skipped when none is set.
                RunNotificationManager.Companion.setCardObsolete(true);
                manager.setNotificationActive(false);

                RunNotificationManager.Callback2 listener = manager.callback;
                if (listener != null) {
                    listener.onStart();
                }
                return Unit.INSTANCE;
            }

            case 16: {
                com.dorbevo.sigma.run.pk.UserRankEndListInfoDialog dialog =
                        (com.dorbevo.sigma.run.pk.UserRankEndListInfoDialog) this.target;
                com.dorbevo.sigma.run.pk.UserRankEndListInfoDialog.Companion companion =
                        com.dorbevo.sigma.run.pk.UserRankEndListInfoDialog.Companion;
                dialog.loadNextPage();
                return Unit.INSTANCE;
            }

            case 17: {
                com.dorbevo.sigma.run.shoes.ShoeCameraFragment fragment =
                        (com.dorbevo.sigma.run.shoes.ShoeCameraFragment) this.target;
                com.dorbevo.sigma.run.shoes.ShoeCameraFragment.Companion companion =
                        com.dorbevo.sigma.run.shoes.ShoeCameraFragment.Companion;
                // 0 is VISIBLE and 4 is INVISIBLE, so the hidden layouts keep their space.
                // Open: fragment_shoe_camera has no loading_layout/camera_action_layout/tip_layout/preview_view, so its binding lacks these views.
                // fragment.getViewBinding().loadingLayout.setVisibility(0);
                // fragment.getViewBinding().cameraActionLayout.setVisibility(4);
                // fragment.getViewBinding().tipLayout.setVisibility(4);
                // ClickUtils.applySingleDebouncing(fragment.getViewBinding().previewView,
                //         new SwitchClickListener(fragment, 1));
                return Unit.INSTANCE;
            }

            case 18: {
                com.dorbevo.sigma.trail.TrailFragment fragment =
                        (com.dorbevo.sigma.trail.TrailFragment) this.target;
                // Case 18 reports a failure to the shared coordinator, with the fragment's
                // endAction and two fixed message strings, only when noteId is non-empty; an empty
                // noteId makes this branch a no-op.
                if (fragment.noteId.length() > 0) {
                    ImageGenerateResultCoordinator coordinator =
                            ImageGenerateResultCoordinator.INSTANCE;
                    coordinator.reportFailed(fragment.noteId, fragment.endAction,
                            "截图失败", "截图超时未收到SDK回调");
                }
                return Unit.INSTANCE;
            }

            case 19: {
                SelectionTarget target = (SelectionTarget) this.target;
                float bottom;
                try {
                    TextView tv = target.textView;
                    // Case 19 computes the y of the text bottom: getLineTop(getLineCount()) gives
                    // the bottom edge of the last line, and half of lineHeight and the top padding
                    // are added to it. With lineTop 120, lineHeight 40 and paddingTop 8, the
                    // result is 120 + 20 + 8 = 148.
                    float lineTop = tv.getLayout().getLineTop(tv.getLineCount());
                    bottom = lineTop + (target.lineHeight / 2)
                            + (float) tv.getPaddingTop();
                } catch (NullPointerException e) {
                    // getLayout() is null before the TextView has been laid out; the resulting
                    // NullPointerException falls back to the view's full height.
                    AppLog.logError("TextViewInfo",
                            "get textBottom error: " + e.getMessage()
                                    + ", return textView height: "
                                    + target.textView.getHeight());
                    bottom = target.textView.getHeight();
                }
                return bottom;
            }

            case 20: {
                SportManager sportManager = (SportManager) this.target;
                SessionProvider provider = SharedTrackPool.provider;
                Lazy lazy = sportManager.trackLazy;
                boolean active = false;
                // Case 20 returns true only if the shared provider exists, acquire() yields a
                // handle, and that handle's controller is the same PointTrack instance held by
                // trackLazy. trackLazy is forced only once a non-null controller is found.
                if (provider != null) {
                    TrackHandle handle = provider.acquire();
                    if (handle != null) {
                        PointTrack controller = handle.getController();
                        if (controller != null
                                && ((TrackSessionPair) lazy.getValue()).track == controller) {
                            active = true;
                        }
                    }
                }
                return active;
            }

            default: {
                // The default branch stops the queue, clearing uploading and setting paused,
                // before calling onReset with UPLOAD_FAILED, so the callback sees the stopped
                // state; nothing is called when onReset is null.
                TrackUploadQueue uploader = (TrackUploadQueue) this.target;
                uploader.uploading = false;
                uploader.paused = true;
                AppLog.logDebug("RedMapTrack",
                        "TrackUploadQueue onComplete -->> doUploadFinih上传结束 ");
                kotlin.jvm.functions.Function1<UploadError, Unit> callback = uploader.onReset;
                if (callback != null) {
                    callback.invoke(UploadError.UPLOAD_FAILED);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
