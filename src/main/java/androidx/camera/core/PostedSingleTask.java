/*
 * Runs one small deferred action on one captured object, with an integer kind choosing the action,
 * so one Runnable class can serve many callbacks posted to views, handlers, animators and
 * executors. The constructor stores the object and the kind, and run casts the object to whatever
 * type that kind's case expects before calling into it. The cases share no state with each other.
 * Several of them change views, layouts or animations, which Android allows only on the thread
 * that owns those views.
 */
package androidx.camera.core;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.log.AppLog;

import androidx.camera.core.impl.CameraStateRegistry;
import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.room.QueryInterceptorDatabase;

import app.clip.ImageLoadTask;

import app.training.AppUtils;

import kotlin.reflect.KProperty;

import com.airbnb.mvrx.lifecycleAwareLazy;
import com.sellafen.slytherin.biz_common.databinding.ActivitySlyWebviewBinding;
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.google.common.util.concurrent.ListenableFuture;
import com.hjq.toast.Toaster;
import com.dorbevo.sigma.album.api.clip.ClipActivity;
import com.dorbevo.sigma.album.api.clip.ClipImageView;
import com.dorbevo.sigma.album.select.widget.AlbumGuideTip;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView;
import com.dorbevo.sigma.chat.view.RichContentBlockView;
import com.dorbevo.sigma.chat.view.TypingTextView;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity;
import com.dorbevo.sigma.connect.dialog.DuplicateDataSelectorDialog;
import com.dorbevo.sigma.connect.view.DataImportAppView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.dorbevo.sigma.run.camera.CameraXManager;
import com.dorbevo.sigma.run.fragment.MapRunGameFragment;
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.dorbevo.sigma.run.fragment.BootstrapTaskRunnable;
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppAchieveLevelModel;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.ZipInputStream;




import kotlin.jvm.functions.Function0;

import app.tasks3.ActionRunnable;

import app.chat.bubble.TaskRunnable;

import app.animation5.AnimationMediaPlayer;

import lottie.render.SharedGLRenderer;


/**
 * Runnable with one captured value that runs one of several posted actions, chosen by {@code id}.
 */
public final class PostedSingleTask implements Runnable {
    /**
     * Chooses the case in run; since it is final, each instance always performs the same action
     * however many times it is posted.
     */
    public final int id;
    /**
     * Each case casts this to its own expected type, so pairing a kind with an object of another
     * type fails with a ClassCastException when run executes.
     */
    public final Object target;

    @Override
    public final void run() {
        // Declared ahead of the switch because only case 11 uses it, to hold the crop hint view's
        // current parameters.
        ViewGroup.LayoutParams layoutParams;
        // Value 1 is TypedValue.COMPLEX_UNIT_DIP, so case 11 converts its margin from
        // density-independent pixels to pixels.
        int unit = 1;
        // Kinds 0 through 28 have their own cases; any other value falls through to the default
        // branch.
        switch (this.id) {
            case 0:
                ((Preview) this.target).notifyReset();
                return;
            case 1:
                ((CameraStateRegistry.OnOpenAvailableListener) this.target).onOpenAvailable();
                return;
            case 2:
                // DeferrableSurfaces.surfaceListWithTimeout's lambda: the timed-out future is cancelled.
                ((ListenableFuture) this.target).cancel(true);
                return;
            case 3:
                // DefaultSurfaceProcessor's private release lambda uses the processor's private renderer, not reachable; the case does nothing.
                return;
            case 4:
                // DefaultSurfaceProcessor.snapshot's lambda when its renderer is not ready.
                ((CallbackToFutureAdapter.Completer) this.target).setException(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
                return;
            case 5:
                // SurfaceProcessorNode's private release lambda uses the node's private outputs, not reachable; the case does nothing.
                return;
            case 6:
                // EncoderImpl's private lambda uses the encoder's private state, not reachable; the case does nothing.
                return;
            case 7:
                // QueryInterceptorDatabase's private transaction lambda uses its private query callback, not reachable; the case does nothing.
                return;
            case 8:
                // Mavericks' lifecycleAwareLazy posts its private initializeWhenCreated, not reachable; the case does nothing.
                return;
            case 9:
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                // The loading animation and the main background are both hidden through the
                // activity's view binding.
                ActivitySlyWebviewBinding webViewBinding = webViewActivity.binding;
                AppUtils.setGone(webViewBinding.lottieView, true);
                AppUtils.setGone(webViewActivity.binding.mainBackground, true);
                return;
            case 10:
                // ReleasableTarget is in no file of the tree, and nothing builds kind 10; the case does nothing.
                return;
            case 11:
                ClipActivity clipActivity = (ClipActivity) this.target;
                View view = clipActivity.getCropHintView();
                // Stays null unless the hint view exists and its parameters are RelativeLayout
                // ones, and in that case nothing is changed.
                RelativeLayout.LayoutParams layoutParams2 = null;
                if (view != null) {
                    layoutParams = view.getLayoutParams();
                } else {
                    layoutParams = null;
                }
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
                }
                if (layoutParams2 != null) {
                    // Rule 10 is RelativeLayout.ALIGN_PARENT_TOP, which pins the hint to the top
                    // of its parent before the margin is applied.
                    layoutParams2.addRule(10);
                    // The 145 dp margin uses the system display metrics and is truncated to an
                    // int; at a density of 3.0 it comes to 435 pixels.
                    layoutParams2.topMargin = (int) android.util.TypedValue.applyDimension(unit, 145f, android.content.res.Resources.getSystem().getDisplayMetrics());
                    // The hint view is read again, and setting the altered parameters back is what
                    // makes the view lay itself out with the new rule and margin.
                    View hintView = clipActivity.getCropHintView();
                    if (hintView != null) {
                        hintView.setLayoutParams(layoutParams2);
                    }
                    return;
                }
                return;
            case 12:
                ClipImageView clipImageView = (ClipImageView) this.target;
                Uri uri = clipImageView.getImageUri();
                // With no image URI there is nothing to load, and the task is never started.
                if (uri != null) {
                    clipImageView.getContext();
                    // The load task runs on the view's own executor and is handed no arguments.
                    new ImageLoadTask(clipImageView, uri).executeOnExecutor(clipImageView.getExecutor(), new Void[0]);
                    return;
                }
                return;
            case 13:
                Function0 function0 = (Function0) this.target;
                // The function's return value is ignored; only its side effects matter here.
                function0.invoke();
                return;
            case 14:
                ChatFragment chatFragment = (ChatFragment) this.target;
                ChatFragment.Companion companion = ChatFragment.Companion;
                // Recomputes the chat's auto-follow state.
                chatFragment.updateAutoFollow();
                return;
            case 15:
                RNTrainingDayListView trainingDayListView = (RNTrainingDayListView) this.target;
                // The compose view's existing layout parameters are kept so that re-adding it
                // leaves its size unchanged.
                ViewGroup.LayoutParams layoutParams3 = trainingDayListView.composeView.getLayoutParams();
                if (layoutParams3 == null) {
                    // MATCH_PARENT is used in both directions when the compose view has no
                    // parameters yet.
                    layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // The view is detached before its composition is disposed, and addView then
                // appends it back as the last child with the saved parameters.
                trainingDayListView.removeView(trainingDayListView.composeView);
                trainingDayListView.composeView.disposeComposition();
                trainingDayListView.addView(trainingDayListView.composeView, layoutParams3);
                return;
            case 16:
                RichContentBlockView.ExposureWatcher exposureWatcher = (RichContentBlockView.ExposureWatcher) this.target;
                // The done flag makes the action a one-shot: once it has run and the watcher is
                // cancelled, a later post does nothing, and a false condition leaves the watcher
                // waiting.
                if (!exposureWatcher.getDone() && exposureWatcher.getCondition().invoke().booleanValue()) {
                    exposureWatcher.getAction().invoke();
                    exposureWatcher.cancel();
                    return;
                }
                return;
            case 17:
                TypingTextView typingTextView = (TypingTextView) this.target;
                TypingTextView.PendingStreamingContent pendingContent = typingTextView.getPendingContent();
                // The pending content is cleared before it is applied, so content queued while
                // applyStreamingText runs is kept for a later pass rather than wiped.
                typingTextView.setPendingContent(null);
                if (pendingContent != null) {
                    typingTextView.applyStreamingText(pendingContent.text, pendingContent.receivedText, true);
                    return;
                }
                return;
            case 18:
                CommonAuthorizationActivity commonAuthorizationActivity = (CommonAuthorizationActivity) this.target;
                commonAuthorizationActivity.getClass();
                com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(commonAuthorizationActivity);
                // The status bar colour and the title bar view are both set on the builder, and
                // init applies them together.
                immersionBar.statusBarColor(R.color.main_black);
                immersionBar.titleBar(commonAuthorizationActivity.binding.titleLayout).init();
                return;
            case 19:
                DuplicateDataSelectorDialog duplicateDataSelectorDialog = (DuplicateDataSelectorDialog) this.target;
                // Acts as a request timeout: the toast appears only if the dialog is still
                // loading, and clearing the flag first keeps a second post from showing it twice.
                if (duplicateDataSelectorDialog.getLoading()) {
                    duplicateDataSelectorDialog.setLoading(false);
                    Toaster.showShort("请求超时，请重试");
                    return;
                }
                return;
            case 20:
                DataImportAppView.startSpinnerAnim((DataImportAppView) this.target);
                return;
            case 21:
                // Lottie's zip-parse task (LottieCache, ZipCompositionParser) is in no file of the tree and private to the library; the case does nothing.
                return;
            case 22:
                LottieDrawable lottieDrawable = (LottieDrawable) this.target;
                // Applies the animator's current progress to the composition's layers and asks for a redraw.
                lottieDrawable.setProgress(lottieDrawable.getProgress());
                return;
            case 23:
                // LottieTask's private notifyListeners lambda is not reachable; the case does nothing.
                return;
            case 24:
                MediaPlayer mediaPlayer = ((AnimationMediaPlayer) this.target).mediaPlayer;
                // Pauses only a player that exists and is currently playing, so a null or already
                // paused player is left as it is.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    return;
                }
                return;
            case 25:
                // GONE hides the overlay and removes it from layout.
                ((MapRunGameFragment) this.target).getViewBinding().overlayLayout.setVisibility(View.GONE);
                return;
            case 26:
                MarathonCameraFragment marathonCameraFragment = (MarathonCameraFragment) this.target;
                // Without a preview container, the zoom reset and the delayed task are skipped,
                // and only the final log line runs.
                if (marathonCameraFragment.previewContainer != null) {
                    try {
                        CameraXManager cameraXManager = marathonCameraFragment.getCameraManager();
                        // The zoom ratio is reset to 1.0 only when both a camera provider and a
                        // bound camera are present.
                        if (cameraXManager.getCameraProvider() != null && cameraXManager.getCamera() != null) {
                            marathonCameraFragment.getCameraManager().setZoomRatio(1.0f);
                        }
                        // The preview's reset after a camera switch is its zoom sync (CameraPreviewContainer.syncZoomState, as RunCameraFragment's does).
                        marathonCameraFragment.previewContainer.syncZoomState();
                        View fragmentView = marathonCameraFragment.getView();
                        if (fragmentView != null) {
                            // Posted on the fragment's root view with a 150 ms delay, and only
                            // when that view still exists.
                            fragmentView.postDelayed(new BootstrapTaskRunnable(0), 150L);
                        }
                    } catch (Exception exception) {
                        AppLog.logError("MarathonCameraFragment", "重置失败", exception);
                    }
                }
                // The zoom state is synced again outside the try block, so the preview is synced
                // even when an exception cut the reset short.
                if (marathonCameraFragment.previewContainer != null) {
                    marathonCameraFragment.previewContainer.syncZoomState();
                }
                AppLog.logDebug("MarathonCameraFragment", "相机切换后重置完成");
                return;
            case 27:
                CameraPreviewContainer cameraPreviewContainer = (CameraPreviewContainer) this.target;
                // Fades the photo overlay to fully transparent over 100 ms, and the TaskRunnable
                // given to withEndAction runs once the fade ends.
                ViewPropertyAnimator animator = cameraPreviewContainer.photoOverlay.animate().alpha(0.0f).setDuration(100L).withEndAction(new TaskRunnable(cameraPreviewContainer, 1));
                animator.start();
                return;
            case 28:
                ((SharedGLRenderer) this.target).scheduleFrames();
                return;
            default:
                // Every kind from 29 upward lands here and reports the captured level-achievement
                // model.
                SolarEngineManager.A((SEAppAchieveLevelModel) this.target);
                return;
        }
    }

    /**
     * The arguments are in the order target, id, unlike PostedPairTask.
     */
    public PostedSingleTask(Object target, int id) {
        // Both fields are final, so the kind and the target are fixed for the life of the task.
        this.id = id;
        this.target = target;
    }
}
