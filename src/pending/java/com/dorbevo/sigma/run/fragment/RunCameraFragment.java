/*
 * Shows the run-page camera as a bottom-anchored dialog that slides up over the running screen and
 * slides down when closed. When the view is created, it pauses a run that is in progress and
 * records this in pausedRunByCamera. It also hides the activity's bottom action bar, sizes the
 * window, restores cached thumbnails, starts the preview, and binds gesture, control and
 * CameraXManager callbacks to this fragment. dismissWithAnimation slides the view down, while
 * releaseAndDismiss resumes the run only if this fragment paused it, then notifies the activity,
 * releases the preview and dismisses. onResume refreshes the watermark and requests camera
 * permission.
 */
package com.dorbevo.sigma.run.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;

import callback.PermissionCallback;

import com.blankj.utilcode.util.o_2;
import com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.dorbevo.sigma.run.R$id;
import com.dorbevo.sigma.run.R$layout;
import com.dorbevo.sigma.run.R$style;
import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.dorbevo.sigma.run.camera.CameraXManager;
import com.dorbevo.sigma.run.databinding.RunCameraFragmentSimplifiedBinding;
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel;
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar;
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;
import com.dorbevo.sigma.run.widget.camera.ZoomControlView;

import actions.DragCloseCallback;
import actions.SwitchCameraListener;
import actions.ViewClickListener;
import actions.ZoomChangedListener;
import bindingdelegate.BindingDelegates;
import bindingfactory.FragmentBindingFactories;
import bindingproperty.BindingProperty;
import cache.ThumbnailCache;
import capture.ErrorCallback;
import capture.PhotoSavedCallback;
import kotlin.Unit;
import delegate.ReflectionFactory;
import dismiss.DismissCallback;
import focus.FocusCallback;
import kotlin.jvm.functions.Function0;
import handler.RequestCallback;
import kotlin.jvm.internal.Reflection;
import listeners.AnimationEndListener;
import listeners.CameraEventListener;
import listeners.CaptureCallbacks;
import listeners.DefaultFactoryProvider;
import listeners.DismissTouchListener;
import listeners.ThumbnailClickHandler;
import listeners.ViewModelStoreProvider;
import logging.Logger;
import permissionitem.PermissionInfo;
import permissions.PermissionRequester;
import kotlin.reflect.KProperty;
import shutter.ShutterClickHandler;
import state.RunState;
import zoom.ZoomGestureHandler;
import zoomratio.ZoomRatioCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步页相机Fragment
 */
public final class RunCameraFragment extends BaseDialogFragment {
    /**
     * Obtained through CameraXManager.Companion.getInstance(); onViewCreated assigns the manager's
     * callback fields to listeners that hold this fragment.
     */
    public final CameraXManager cameraManager = CameraXManager.Companion.getInstance();
    /**
     * Creates the binding through RunCameraFragment$BindingFactory and is read only via
     * getViewBinding, using the property reference in delegatedProperties.
     */
    public final BindingProperty viewBindingDelegate;
    /**
     * previewContainer, zoomControls and bottomControlBar are assigned in onViewCreated; onResume,
     * releaseAndDismiss and onDestroyView use previewContainer without a null check, so they
     * depend on onViewCreated having run first.
     */
    public CameraPreviewContainer previewContainer;
    public ZoomControlView zoomControls;
    public CameraBottomControlBar bottomControlBar;

    public boolean cameraStarted = false;
    public long lastEventTime = 0L;

    public boolean isClosing = false;
    public final long animationDuration = 300L;
    // 打开相机时是否由本Fragment自动暂停了跑步，关闭时据此恢复
    public boolean pausedRunByCamera = false;

    // 动画相关变量
    public boolean isAnimating = false;
    public final float dismissDistance = 60f;

    /**
     * Created with ThumbnailCache.Companion.create(); onViewCreated reads it to restore
     * thumbnails, and addThumbnailToCache appends to it.
     */
    public final ThumbnailCache imageCache = ThumbnailCache.Companion.create();
    public float startOffset;
    public float endOffset;

    /**
     * Holds the single property reference passed to the binding delegate's getValue, so index 0 is
     * the only valid entry.
     */
    public static final KProperty<?>[] delegatedProperties = {
            ReflectionFactory.propertyReference(
                    RunCameraFragment.class,
                    "viewBinding",
                    "getViewBinding()Lcom/dorbevo/sigma/run/databinding/RunCameraFragmentSimplifiedBinding;",
                    0
            )
    };
    public static final Companion Companion = new Companion();

    /**
     * The layout id given to the superclass is the same one onCreateView inflates; STYLE_NO_FRAME
     * removes the dialog frame so the layout draws the whole sheet.
     */
    public RunCameraFragment() {
        super(R$layout.run_camera_fragment_simplified);
        setStyle(STYLE_NO_FRAME, R$style.DialogFragmentTheme);
        this.viewBindingDelegate = (BindingProperty) BindingDelegates.viewBinding(
                this,
                new RunCameraFragment$BindingFactory(),
                FragmentBindingFactories.DEFAULT
        );
    }

    /**
     * Each call goes through the delegate, which builds the binding from requireView, so calling
     * this before the view exists or after it is destroyed throws.
     */
    public final RunCameraFragmentSimplifiedBinding getViewBinding() {
        return (RunCameraFragmentSimplifiedBinding) this.viewBindingDelegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R$layout.run_camera_fragment_simplified, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = this.getArguments();
        String location;

        // Logs the location argument, or null when there are no arguments; the fallback used for
        // display is chosen further down.
        Logger.info("RunCameraFragment", "相机参数 - 地点: " + (arguments != null ? arguments.getString("location") : null));

        try {
            StartRunViewModel viewModel = (StartRunViewModel) FragmentViewModelLazyKt.createViewModelLazy(this,
                    Reflection.getOrCreateKotlinClass(StartRunViewModel.class),
                    new ViewModelStoreProvider(this),
                    new DefaultFactoryProvider(this)
            ).getValue();
            RunState runState = (RunState) viewModel.runState.getValue();
            // Only a run that is running and not paused gets paused here; for example,
            // running=true with paused=true leaves pausedRunByCamera false, so releaseAndDismiss
            // will not toggle the run on close.
            boolean isRunningNow = runState.running && !runState.paused;
            if (isRunningNow) {
                Logger.info("RunCameraFragment", "检测到正在跑步，自动暂停跑步");
                this.pausedRunByCamera = true;
                StartRunViewModel.pauseTimer(viewModel);
                Logger.info("RunCameraFragment", "跑步已暂停");
            } else {
                Logger.info("RunCameraFragment", "当前未在跑步状态，无需暂停");
                this.pausedRunByCamera = false;
            }
        } catch (Exception e) {
            // Any failure here, such as a null runState value, leaves pausedRunByCamera at its
            // previous value (false for a new instance), so closing will not try to resume.
            logging.Logger.e("RunCameraFragment", "检查跑步状态失败: " + e.getMessage());
        }

        try {
            FragmentActivity activity = this.requireActivity();
            StartRunActivity startRunActivity = activity instanceof StartRunActivity ? (StartRunActivity) activity : null;
            if (startRunActivity != null) {
                Logger.info("StartRunActivity", "RunCameraFragment已显示，隐藏底部操作栏");
                // 4 is View.INVISIBLE, so the bar keeps its layout space while hidden;
                // notifyActivityHidden later tells the activity that the camera has gone.
                startRunActivity.getViewBinding().bottomActionBar.rootView.setVisibility(4);
            }
        } catch (Exception e) {
            logging.Logger.e("RunCameraFragment", "通知Activity Fragment显示失败: " + e.getMessage());
        }

        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Anchors the dialog window to the bottom with full width (-1 is MATCH_PARENT) and
            // sets its height to the computed appHeight.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                final int appHeight = o_2.a() - ImmersionBar.h(this) - (int) com.facebook.react.modules.core.b_2.a(1, 20);
                window.setLayout(-1, appHeight);
            }
        }

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.v();
        immersionBar.i();
        // 8 is View.GONE, so the permission prompt starts hidden and takes no space.
        this.getViewBinding().llPermission.setVisibility(8);
        this.previewContainer = (CameraPreviewContainer) view.findViewById(R$id.camera_preview_container);
        this.zoomControls = (ZoomControlView) view.findViewById(R$id.zoom_controls);
        this.bottomControlBar = (CameraBottomControlBar) view.findViewById(R$id.bottom_controls);
        view.findViewById(R$id.iv_close).setOnClickListener(new ViewClickListener(this, 17));
        Bundle locationArguments = this.getArguments();
        // Uses a fixed placeholder when arguments are missing or have no "location" key, so
        // setLocation never receives null.
        if (locationArguments == null || (location = locationArguments.getString("location")) == null) {
            location = "示例区示例大厦";
        }

        this.previewContainer.setLocation(location);
        this.previewContainer.updateWatermark();
        View previewView = this.previewContainer.previewView;
        previewView.setVisibility(View.VISIBLE);

        List cachedUris = this.imageCache.getAll();
        // A non-empty cache is shown in the bottom bar with its controls enabled; an empty cache
        // clears the thumbnails and disables the controls.
        if (!cachedUris.isEmpty()) {
            com.facebook.react.shell.a_2.b("从缓存恢复最新缩略图显示: 数量=", cachedUris.size(), "RunCameraFragment");
            this.bottomControlBar.syncThumbnails(cachedUris);
            this.bottomControlBar.setControlsEnabled(true);
        } else {
            Logger.info("RunCameraFragment", "缓存为空，重置缩略图显示为初始状态");
            this.bottomControlBar.clearThumbnails();
            this.bottomControlBar.setControlsEnabled(false);
        }

        this.previewContainer.startPreview();

        try {
            Logger.info("RunCameraFragment", "开始执行浮层上移动画");
            // Places the view a full height below its final position, then animates translationY
            // back to 0 over 260 ms; if getHeight returns 0 at this point, the view simply starts
            // in place.
            int distance = view.getHeight();
            Logger.info("RunCameraFragment", "浮层高度: " + distance + "px");
            view.setTranslationY((float) distance);
            Logger.info("RunCameraFragment", "初始位置: translationY = " + distance + "px");
            view.animate().translationY(0.0F).setDuration(260L).setInterpolator(new DecelerateInterpolator(1.5F)).setListener(new AnimationEndListener(view)).start();
        } catch (Exception e) {
            Logger.error("RunCameraFragment", "浮层上移动画执行失败", e);
            // If the animation cannot start, the view is put straight into its final position so
            // it is not left off-screen.
            view.setTranslationY(0.0F);
        }

        Logger.info("RunCameraFragment", "设置下拉关闭手势到Fragment根视图");
        // Touches on the fragment's root view are handed to DismissTouchListener, which holds this
        // fragment.
        view.setOnTouchListener(new DismissTouchListener(this));

        try {
            // Looks the container up again from getView instead of using previewContainer; a null
            // root or a missing id only logs and does not stop setup.
            View rootView = this.getView();
            CameraPreviewContainer cameraPreviewContainer;
            if (rootView != null) {
                cameraPreviewContainer = (CameraPreviewContainer) rootView.findViewById(R$id.camera_preview_container);
            } else {
                cameraPreviewContainer = null;
            }
            if (cameraPreviewContainer != null) {
                Logger.info("RunCameraFragment", "为相机预览容器设置下拉关闭回调");
                cameraPreviewContainer.setOnDragToCloseListener(new DragCloseCallback(this, 21));
                Logger.info("RunCameraFragment", "相机预览容器下拉关闭回调设置完成");
            } else {
                Logger.debug("RunCameraFragment", "未找到相机预览容器");
            }
        } catch (Exception e) {
            Logger.error("RunCameraFragment", "设置相机预览容器下拉关闭回调失败", e);
        }

        this.zoomControls.setOnZoomChangedListener(new ZoomChangedListener(this, 16));
        this.previewContainer.setOnZoomGestureListener(new ZoomGestureHandler(this, 17));
        CameraBottomControlBar controlBar = this.bottomControlBar;
        controlBar.setOnThumbnailClickListener(new ThumbnailClickHandler(this));
        controlBar.setOnShutterClickListener(new ShutterClickHandler(this, 9));
        controlBar.setOnSwitchCameraClickListener(new SwitchCameraListener(this, 13));
        this.previewContainer.setOnTapToFocusListener(new CameraEventListener(this, 0));
        // Passing null removes any click handler on the preview itself.
        this.previewContainer.setOnPreviewClickListener(null);

        // Each callback is assigned directly on the manager and replaces whatever was set before;
        // onCameraClosed and onFocusFinished receive shared INSTANCE objects that do not hold this
        // fragment.
        CameraXManager manager = this.cameraManager;
        manager.onCameraReady = new CameraEventListener(this, 1);
        manager.onCameraClosed = CaptureCallbacks.INSTANCE;
        manager.onZoomRatioChanged = new ZoomRatioCallback(this, 19);
        manager.onError = new ErrorCallback(this, 14);
        manager.onPhotoSaved = new PhotoSavedCallback(this, 15);
        manager.onFocusFinished = FocusCallback.INSTANCE;
        Logger.info("RunCameraFragment", "监听器设置完成");
    }

    /**
     * Appends the URI, then logs the cache's new size; for example, adding to a cache of three
     * entries logs a count of 4.
     */
    public final void addThumbnailToCache(Uri uri) {
        this.imageCache.add(uri);
        int size = this.imageCache.size();
        Logger.info("RunCameraFragment", "URI已添加到缓存: " + uri + ", 当前缓存数量: " + size);
    }

    /**
     * Slides the root view down and passes a DismissCallback as the finish step; if there is no
     * view, or starting the animation throws, it calls releaseAndDismiss at once.
     */
    public final void dismissWithAnimation() {
        try {
            Logger.info("RunCameraFragment", "开始关闭相机Fragment");
            View view = this.getView();
            if (view != null) {
                this.animateSlideDown(view, new DismissCallback(this, 13));
            } else {
                this.releaseAndDismiss();
            }
        } catch (Exception e) {
            Logger.error("RunCameraFragment", "关闭相机Fragment时发生异常", e);
            this.releaseAndDismiss();
        }
    }

    public final void releaseAndDismiss() {
        try {
            // The flag is cleared whether or not togglePause succeeds, so a repeated call cannot
            // toggle the run a second time.
            if (this.pausedRunByCamera) {
                try {
                    ((StartRunViewModel) FragmentViewModelLazyKt.createViewModelLazy(this,
                            Reflection.getOrCreateKotlinClass(StartRunViewModel.class),
                            new RunCameraFragment$ActivityViewModelStoreProvider(this),
                            new RunCameraFragment$ActivityViewModelFactoryProvider(this)).getValue()).togglePause();
                    Logger.info("RunCameraFragment", "跑步状态已恢复（相机自动暂停 → 自动恢复）");
                } catch (Exception e) {
                    Logger.warn("RunCameraFragment", "恢复跑步状态失败: " + e.getMessage());
                }

                this.pausedRunByCamera = false;
            } else {
                Logger.info("RunCameraFragment", "打开相机前已是暂停状态，跳过恢复");
            }

            // Each remaining step sits in its own try, so a failure in one still lets the preview
            // release and the dismiss run.
            try {
                this.notifyActivityHidden();
            } catch (Exception e) {
                Logger.warn("RunCameraFragment", "通知Activity Fragment隐藏失败: " + e.getMessage());
            }

            try {
                this.previewContainer.release();
                Logger.info("RunCameraFragment", "相机资源已释放");
            } catch (Exception e) {
                Logger.warn("RunCameraFragment", "释放相机资源失败: " + e.getMessage());
            }

            try {
                Logger.info("RunCameraFragment", "动画已取消");
            } catch (Exception e) {
                Logger.warn("RunCameraFragment", "取消动画失败: " + e.getMessage());
            }

            try {
                this.dismiss();
                Logger.info("RunCameraFragment", "Dialog已关闭");
            } catch (Exception e) {
                Logger.warn("RunCameraFragment", "关闭Dialog失败: " + e.getMessage());
                // If dismiss throws, it falls back to the activity's back-press handling.
                this.requireActivity().onBackPressed();
            }

        } catch (Exception e) {
            // The outer catch still tries dismiss, then falls back to back-press if that throws as
            // well.
            Logger.error("RunCameraFragment", "动画完成后关闭Fragment时发生异常", e);

            try {
                this.dismiss();
            } catch (Exception dismissError) {
                this.requireActivity().onBackPressed();
            }
        }
    }

    /**
     * Tells StartRunActivity that the camera is gone and does nothing for any other host; errors
     * are only logged. It is called from both releaseAndDismiss and onDestroyView, so the activity
     * can be notified twice in one close.
     */
    public final void notifyActivityHidden() {
        try {
            FragmentActivity activity = this.requireActivity();
            StartRunActivity startRunActivity = activity instanceof StartRunActivity ? (StartRunActivity) activity : null;
            if (startRunActivity != null) {
                startRunActivity.onRunCameraFragmentHidden();
            }
        } catch (Exception e) {
            logging.Logger.e("RunCameraFragment", "通知Activity Fragment隐藏失败: " + e.getMessage());
        }

    }

    /**
     * 执行向下移动画（关闭时）
     */
    public final void animateSlideDown(View view, final Function0<Unit> onFinished) {
        // Moves the view down by its own height over 260 ms; SlideDownListener runs onFinished
        // once on end or cancel, and if starting the animation throws, onFinished runs directly so
        // closing still goes ahead.
        try {
            Logger.info("RunCameraFragment", "开始执行浮层下移动画");
            int height = view.getHeight();
            Logger.info("RunCameraFragment", "浮层高度: " + height + "px");
            view.animate()
                    .translationY((float) height)
                    .setDuration(260L) // 与向上动画保持相同时间
                    .setInterpolator(new DecelerateInterpolator(1.5F))
                    .setListener(new RunCameraFragment$SlideDownListener(onFinished))
                    .start();
        } catch (Exception e) {
            Logger.error("RunCameraFragment", "浮层下移动画执行失败", e);
            onFinished.invoke();
        }
    }

    @Override
    public final void onDestroyView() {
        // Runs however the view is torn down, including after releaseAndDismiss, so the activity
        // is notified and the preview is released again here.
        super.onDestroyView();
        try {
            this.notifyActivityHidden();
        } catch (Exception e) {
            logging.Logger.e("RunCameraFragment", "onDestroyView中通知Activity Fragment隐藏失败: " + e.getMessage());
        }
        this.previewContainer.release();
        try {
            Logger.info("RunCameraFragment", "Fragment销毁，当前缓存照片数量: " + this.imageCache.size());
        } catch (Exception e) {
            Logger.error("RunCameraFragment", "获取缓存信息失败", e);
        }
    }

    @Override
    public final void onResume() {
        // On every resume, it refreshes the watermark and requests the CAMERA permission, passing
        // the camera PermissionInfo list plus a title and explanation text to the requester.
        super.onResume();
        this.previewContainer.updateWatermark();
        ArrayList list = new ArrayList<>();
        list.add(PermissionInfo.camera());
        PermissionRequester.request(this, new String[]{"android.permission.CAMERA"}, new RequestCallback(this, 15), new PermissionCallback(this, list, 4),
                "权限使用说明",
                "Sigma 需要获取你的相机权限，用于拍照记录，不授权上述权限，不影响App 其他功能使用。");
    }

    @Override
    public final String getParentPageName() {
        return "running_page";
    }

    @Override
    public final String getPageName() {
        return "running_capture_page";
    }

    @Override
    public final int getPageId() {
        return 84413;
    }

    public static final class Companion {}
}
