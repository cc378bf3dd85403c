/*
 * A FrameLayout that inflates the camera preview layout, splits touches on the PreviewView into
 * pinch zoom and short taps, and hands camera start, lens switch, capture and release to the
 * CameraXManager instance. Zoom lives in two places: this view's currentZoom is the base for pinch
 * math, and the manager's currentZoom is the value the camera was last set to. Scale begins and
 * syncZoomState copy the manager value in, and each scale step writes to the manager first. Camera
 * binding finishes asynchronously after startCamera, so zoom and capture depend on that bind
 * having completed. Callers receive clicks, zoom changes and tap coordinates through Kotlin
 * function fields set by the setters.
 */
package com.dorbevo.sigma.run.widget.camera;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.camera.CameraXManager;

import app.photo.cache.DeviceOrientationListener;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import logging.Logger;

public final class CameraPreviewContainer extends FrameLayout {

    // 相机管理器
    public final CameraXManager cameraXManager = CameraXManager.Companion.getInstance();

    // UI组件
    public PreviewView previewView;
    /**
     * These fields and previewView are looked up from the inflated layout in the constructor. In
     * the layout editor the constructor skips that lookup, so they stay null there, and every
     * method below assumes a real runtime instance.
     */
    public ImageView previewImage;
    public InfoOverlayView infoOverlayView;
    public View photoOverlay;
    public CameraGuideFrameView guideFrameView;
    public TextView hintView;

    // 手势缩放相关
    public ScaleGestureDetector scaleDetector;
    /**
     * Base for pinch math (target = currentZoom × scale factor). It is reset to 1.0 on a lens
     * switch, re-seeded from the manager in onScaleBegin and syncZoomState, and updated only after
     * a successful setZoomRatio.
     */
    public float currentZoom = 1.0f;
    /**
     * Set by onScaleBegin and cleared only by the touch listener on ACTION_UP or ACTION_CANCEL.
     * onScaleEnd does not clear it, so once a pinch starts, every event until the last finger
     * lifts is consumed as zoom.
     */
    public boolean isScaling = false;

    // 回调函数
    public Function0<Unit> onPreviewClickListener;
    public Function1<? super Float, Unit> onZoomGestureListener;
    public Function2<? super Float, ? super Float, Unit> onTapToFocusListener;
    public Function0<Unit> onDragToCloseListener;

    public static final int ZERO = 0;

    // 点击检测参数
    public final long TAP_TIMEOUT = 300;
    /**
     * A gesture counts as a tap only if UP comes within TAP_TIMEOUT (300 ms) of DOWN and neither
     * axis moved more than 20 px from the down point. Each axis is checked on its own: a move of
     * 15 px right and 25 px down cancels the tap because Y exceeds 20.
     */
    public final float dragThreshold = 20f; // 拖动阈值

    /**
     * Written on each recognised tap. The focus point is the DOWN position, not the UP position.
     */
    public long lastTapTime = 0;
    public float pendingFocusX;
    public float pendingFocusY;

    public CameraPreviewContainer(Context context) {
        this(context, null);
    }

    public CameraPreviewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreviewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Nothing is inflated or wired in edit mode, so the editor draws an empty frame.
        if (!isInEditMode()) {
            Logger.debug("CameraPreviewContainer", "初始化 CameraPreviewContainer，启用手势缩放支持");
            // attachToRoot is true, so the layout's children become direct children of this
            // container, and findViewById below searches them.
            LayoutInflater.from(context).inflate(R.layout.widget_camera_preview_container, this, true);

            // 初始化组件
            previewView = findViewById(R.id.preview_view);
            previewImage = findViewById(R.id.iv_preview_image);
            infoOverlayView = findViewById(R.id.info_overlay);
            photoOverlay = findViewById(R.id.photo_overlay);
            guideFrameView = findViewById(R.id.guide_frame);
            hintView = findViewById(R.id.tv_camera_hint);

            // 默认隐藏水印（马拉松场景不显示水印）
            infoOverlayView.setVisibility(View.GONE);
            Logger.debug("CameraPreviewContainer", "InfoOverlayView已设置为不可见（马拉松场景不显示水印）");

            // 设置手势检测器
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            Logger.debug("CameraPreviewContainer", "设置手势缩放功能...");

            // 设置触摸监听器，处理手势缩放和点击聚焦
            final Ref.BooleanRef isSimpleClick = new Ref.BooleanRef();
            final Ref.FloatRef downX = new Ref.FloatRef();
            final Ref.FloatRef downY = new Ref.FloatRef();
            final Ref.FloatRef startX = new Ref.FloatRef();
            final Ref.FloatRef startY = new Ref.FloatRef();
            final Ref.LongRef downTime = new Ref.LongRef();

            // The listener is set on previewView, so tap coordinates are relative to that view.
            // The scale detector sees every event first, so a second pointer can start a pinch
            // before the tap logic runs.
            previewView.setOnTouchListener((v, event) -> {
                scaleDetector.onTouchEvent(event);
                // 处理双指缩放事件
                if (event.getPointerCount() >= 2 || isScaling) {
                    isSimpleClick.element = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        isScaling = false;
                    }
                    return true;
                }

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX.element = event.getX();
                        downY.element = event.getY();
                        startX.element = downX.element;
                        startY.element = downY.element;
                        // This is wall-clock time, and UP compares against the same clock.
                        downTime.element = System.currentTimeMillis();
                        isSimpleClick.element = true;
                        // Returning true on DOWN is what makes the view deliver the later MOVE and
                        // UP events of the gesture.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = Math.abs(event.getX() - startX.element);
                        float deltaY = Math.abs(event.getY() - startY.element);
                        if (deltaX > dragThreshold || deltaY > dragThreshold) {
                            isSimpleClick.element = false; // 已不是简单点击
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Example: DOWN at t=1000 and UP at t=1250 with no movement over 20 px is
                        // a tap. The same gesture with UP at t=1350 is ignored.
                        if (isSimpleClick.element
                                && System.currentTimeMillis() - downTime.element <= TAP_TIMEOUT) {
                            // performClick runs on this container, not on previewView, so a click
                            // listener set on the container fires here.
                            performClick();
                            lastTapTime = System.currentTimeMillis();
                            pendingFocusX = downX.element;
                            pendingFocusY = downY.element;
                            if (onTapToFocusListener != null) {
                                onTapToFocusListener.invoke(pendingFocusX, pendingFocusY);
                            }
                        }
                        return true;
                }
                // Any other single-pointer action, such as ACTION_CANCEL while not scaling, is
                // left unconsumed.
                return false;
            });
            Logger.debug("CameraPreviewContainer", "手势缩放设置完成");

            // 设置预览区域点击，用于触发拍照
            previewImage.setOnClickListener(v -> {
                if (onPreviewClickListener != null) {
                    onPreviewClickListener.invoke();
                }
            });

            // 初始化对焦指示器（通过代码创建，无需XML）
            Logger.debug("CameraPreviewContainer", "初始化对焦指示器");
            // The indicator starts GONE and is added after the inflated children, so it draws
            // above them.
            ImageView focusIndicator = new ImageView(getContext());
            focusIndicator.setImageResource(R.drawable.focus_indicator);
            focusIndicator.setVisibility(View.GONE);
            focusIndicator.setScaleType(ImageView.ScaleType.CENTER);

            // 设置布局参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            focusIndicator.setLayoutParams(params);

            // 添加到容器中
            addView(focusIndicator);
            Logger.debug("CameraPreviewContainer", "对焦指示器创建完成");

            Logger.debug("CameraPreviewContainer", "CameraPreviewContainer 初始化完成，手势缩放已启用");
        }
    }

    /**
     * 启动相机
     */
    public final void startCamera(LifecycleOwner lifecycleOwner) {
        // Each start forces the back lens, whatever lens was chosen before.
        CameraXManager manager = cameraXManager;
        Context context = getContext();
        PreviewView view = previewView;
        manager.lensFacing = CameraSelector.LENS_FACING_BACK;
        Logger.debug("CameraXManager", "📷 相机初始化：强制设置为后置摄像头");
        int rotation;
        // On API 30 and later the rotation comes from the DisplayManager's default display,
        // falling back to 0 if that display is null. Older versions read it from
        // WindowManager.getDefaultDisplay().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                    .getDisplay(Display.DEFAULT_DISPLAY);
            if (display != null) {
                rotation = display.getRotation();
            } else {
                rotation = 0;
            }
        } else {
            rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
        }
        manager.targetRotation = rotation;
        Logger.debug("CameraXManager", "初始设备旋转角度: " + rotation);
        // The listener is stored on the manager before the capability check, so it stays assigned
        // (but not enabled) on devices that cannot detect orientation. releaseCamera clears it in
        // both cases.
        if ((manager.orientationListener = new DeviceOrientationListener(context, manager)).canDetectOrientation()) {
            OrientationEventListener orientationListener = manager.orientationListener;
            if (orientationListener != null) {
                orientationListener.enable();
            }
            Logger.debug("CameraXManager", "方向监听器已启用");
        } else {
            Logger.warn("CameraXManager", "设备不支持方向检测");
        }
        // The provider future completes asynchronously. Its listener runs on the main executor, so
        // get() returns without blocking and bindCamera runs on the UI thread. If any step throws,
        // the error is logged and the camera stays unbound.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        cameraProviderFuture.addListener(() -> {
            try {
                manager.setCameraProvider(cameraProviderFuture.get());
                manager.bindCamera(lifecycleOwner, view);
            } catch (Exception e) {
                Logger.error("CameraXManager", "Camera provider initialization failed", e);
            }
        }, ContextCompat.getMainExecutor(context));
    }

    /**
     * 释放相机资源
     */
    public final void releaseCamera() {
        CameraXManager manager = cameraXManager;
        // The orientation listener is disabled and cleared before unbinding. After that, the
        // provider, camera, preview and imageCapture references on the manager are set to null.
        OrientationEventListener orientationListener = manager.orientationListener;
        if (orientationListener != null) {
            orientationListener.disable();
        }
        manager.orientationListener = null;
        ProcessCameraProvider cameraProvider = manager.getCameraProvider();
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        manager.getCameraExecutor().shutdown();
        manager.setCameraProvider(null);
        manager.setCamera(null);
        manager.preview = null;
        manager.imageCapture = null;
        Logger.debug("CameraXManager", "CameraX resources released");
    }

    /**
     * 执行拍照特效
     */
    public final void takePhotoEffect(boolean includeInfo) {
        // 使用引导框比例作为裁剪比例
        cameraXManager.cropRatios = getCropRatios();
        // 收集预览尺寸
        cameraXManager.previewSize = new Pair<>(previewView.getWidth(), previewView.getHeight());
        // Crop ratios and the preview size are stored on the manager before the capture call,
        // which gets no other size data from here.
        Logger.debug("CameraPreviewContainer", "\uD83D\uDCF8 拍照: PreviewView尺寸=" + previewView.getWidth() + "x" + previewView.getHeight());
        // 显示拍照蒙层效果（不包含按钮区域）
        Logger.debug("CameraPreviewContainer", "显示拍照蒙层效果");
        try {
            photoOverlay.setVisibility(View.VISIBLE);
            // Flash: fade to 0.8 alpha over 50 ms, then to 0 over 300 ms, then set GONE. If
            // starting the animation throws, the overlay is hidden at once and capture still
            // proceeds.
            photoOverlay.animate().alpha(0.8f).setDuration(50).withEndAction(() ->
                            photoOverlay.animate()
                                    .alpha(0.0f)
                                    .setDuration(300)
                                    .withEndAction(() -> photoOverlay.setVisibility(View.GONE))
                                    .start())
                    .start();
            Logger.debug("CameraPreviewContainer", "拍照蒙层动画已启动");
        } catch (Exception e) {
            Logger.error("CameraPreviewContainer", "显示拍照蒙层失败", e);
            photoOverlay.setVisibility(View.GONE);
        }
        // 是否显示水印由includeInfo参数控制
        if (includeInfo) {
            cameraXManager.takePhotoWithWatermark(getContext(), infoOverlayView);
        } else {
            // 不显示水印
            InfoOverlayView tempView = new InfoOverlayView(getContext());
            // Without info, a new hidden InfoOverlayView is passed instead of the shared overlay,
            // so the shared overlay's state is untouched.
            tempView.setVisibility(View.GONE);
            cameraXManager.takePhotoWithWatermark(getContext(), tempView);
        }
    }

    /**
     * 获取引导框裁剪比例
     *
     * @return 裁剪比例数组
     */
    public final float[] getCropRatios() {
        // When the guide frame is not shown, the ratios {0, 0, 1, 1} span the whole image.
        // Otherwise the guide frame view supplies them.
        if (!guideFrameView.getStyle().getShowFrame()) {
            return new float[]{0.0f, 0.0f, 1.0f, 1.0f};
        }
        return guideFrameView.getFrameRatios();
    }

    /**
     * 切换摄像头
     */
    public final void switchCamera(LifecycleOwner lifecycleOwner) {
        Logger.debug("CameraPreviewContainer", "📷 切换相机，重置手势缩放状态");
        currentZoom = 1.0f;
        CameraXManager manager = cameraXManager;
        PreviewView view = previewView;
        int lensFacing;
        // The toggle maps 0 to 1 and any other value to 0. With the CameraX constants
        // LENS_FACING_FRONT = 0 and LENS_FACING_BACK = 1, that flips front and back, and isFront
        // below tests for 0.
        if (manager.lensFacing == 0) {
            lensFacing = 1;
        } else {
            lensFacing = 0;
        }
        manager.lensFacing = lensFacing;
        boolean isFront = lensFacing == 0;
        manager.currentZoom = 1.0f;
        // lastZoomTime is set to 0 together with the zoom reset. The existing log calls this
        // clearing the debounce limit.
        manager.lastZoomTime = 0L;
        Logger.debug("CameraXManager", "摄像头切换时重置变焦状态: 1.0x，清除防抖限制");
        // The switch listener is told the new lens before rebinding starts.
        Function1 cameraSwitchListener = manager.onCameraSwitched;
        if (cameraSwitchListener != null) {
            cameraSwitchListener.invoke(isFront);
        }
        manager.bindCamera(lifecycleOwner, view);
        Logger.debug("CameraXManager", "Camera switched to " + (isFront ? "front" : "back"));
    }

    /**
     * 强制同步缩放状态
     */
    public final void syncZoomState() {
        // The manager's value wins. setGuideFrameStyle and showCaptureHint post this call, so it
        // runs after the current message.
        float actualZoom = cameraXManager.currentZoom;
        currentZoom = actualZoom;
        Logger.debug("CameraPreviewContainer", "强制同步缩放状态: " + actualZoom);
    }

    /**
     * 获取当前相机状态
     */
    public final boolean isCameraReady() {
        return cameraXManager.isCameraReady();
    }

    /**
     * 获取当前缩放比例
     */
    public final float getCurrentZoomRatio() {
        return cameraXManager.currentZoom;
    }

    // 公共API方法
    public final void setPreviewImage(int resourceId) {
        previewImage.setImageResource(resourceId);
    }

    public final void setPreviewImageUri(Uri uri) {
        // A null Uri is ignored, and the previous image stays.
        if (uri != null) {
            previewImage.setImageURI(uri);
        }
    }

    public final void setTimeFormat(String format) {
        infoOverlayView.setTimeFormat(format);
    }

    public final void setLocation(String location) {
        infoOverlayView.setLocation(location);
    }

    public final void refreshInfoOverlay() {
        infoOverlayView.updateTime();
    }

    public final InfoOverlayView getInfoOverlayView() {
        return infoOverlayView;
    }

    public final void setTimeUpdateEnabled(boolean enabled) {
        infoOverlayView.setTimeUpdateEnabled(enabled);
    }

    public final void setOnPreviewClickListener(Function0<Unit> listener) {
        onPreviewClickListener = listener;
    }

    public final void setOnZoomGestureListener(Function1<? super Float, Unit> listener) {
        onZoomGestureListener = listener;
    }

    public final void setOnTapToFocusListener(Function2<? super Float, ? super Float, Unit> listener) {
        onTapToFocusListener = listener;
    }

    public final void setOnDragToCloseListener(Function0<Unit> listener) {
        onDragToCloseListener = listener;
    }

    public final Function0<Unit> getOnPreviewClickListener() {
        return onPreviewClickListener;
    }

    @SuppressWarnings("unchecked")
    public final Function1<Float, Unit> getOnZoomGestureListener() {
        // The cast only narrows the stored wildcard type. Any stored listener accepts a supertype
        // of Float, so invoking it with a Float matches what was set.
        return (Function1<Float, Unit>) onZoomGestureListener;
    }

    @SuppressWarnings("unchecked")
    public final Function2<Float, Float, Unit> getOnTapToFocusListener() {
        return (Function2<Float, Float, Unit>) onTapToFocusListener;
    }

    public final Function0<Unit> getOnDragToCloseListener() {
        return onDragToCloseListener;
    }

    public final PreviewView getPreviewView() {
        return previewView;
    }

    public final void setGuideFrameStyle(GuideFrameStyle style) {
        guideFrameView.setStyle(style);
        Logger.debug("CameraPreviewContainer", "设置引导框线样式: " + style);
        post(() -> syncZoomState());
    }

    public final GuideFrameStyle getGuideFrameStyle() {
        return guideFrameView.getStyle();
    }

    /**
     * Turns pinch gestures into zoom ratios on the manager. lastScale records the ratio at pinch
     * start so onScaleEnd can report the net change.
     */
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public final long LOG_INTERVAL_MS = 500;
        public long lastLogTime = 0;
        public float lastScale = 1.0f;

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            Logger.debug("CameraPreviewContainer", "手势缩放因子: " + scaleFactor);

            // getScaleFactor is the change since the last event, so the zoom builds up step by
            // step. Example: currentZoom 2.0 × factor 1.1 gives 2.2.
            float targetZoom = currentZoom * scaleFactor;

            float cameraMinZoom = 1.0f;
            float cameraMaxZoom = 18.0f;

            // Without a bound camera or a zoom state, the camera range defaults to 1.0–18.0.
            Camera camera = cameraXManager.getCamera();
            CameraInfo cameraInfo = camera != null ? camera.getCameraInfo() : null;
            if (cameraInfo != null) {
                LiveData<ZoomState> zoomStateLive = cameraInfo.getZoomState();
                ZoomState zoomState = zoomStateLive != null ? zoomStateLive.getValue() : null;
                if (zoomState != null) {
                    cameraMinZoom = zoomState.getMinZoomRatio();
                    cameraMaxZoom = zoomState.getMaxZoomRatio();
                }
            }

            Logger.debug("CameraPreviewContainer", "📷 相机实际缩放范围: cameraMinZoom = " + cameraMinZoom + "x, cameraMaxZoom = " + cameraMaxZoom + "x");
            // The upper bound is the smaller of 18 and the camera's maximum. The lower bound stays
            // 1.0 even when the camera reports a smaller minimum.
            float maxZoom = Math.min(18.0f, cameraMaxZoom);
            float minZoom = 1.0f;
            // Example with a camera maximum of 10: a target of 12 becomes 10, and a target of 0.8
            // becomes 1.0.
            float clampedZoom = Math.max(minZoom, Math.min(targetZoom, maxZoom));

            Logger.debug("CameraPreviewContainer", "手势缩放: " + currentZoom + "x -> " + clampedZoom + "x" + " (原始: " + targetZoom + "x)");
            Logger.debug("CameraPreviewContainer", "应用缩放范围: " + minZoom + "x - " + maxZoom + "x" +
                    " (相机最大: " + cameraMaxZoom + "x)");

            // If setZoomRatio throws, neither the listener nor currentZoom is updated, so the next
            // factor is applied to the old base. The listener receives the clamped value before
            // currentZoom changes.
            try {
                cameraXManager.setZoomRatio(clampedZoom);
                Function1<Float, Unit> zoomGestureListener = getOnZoomGestureListener();
                if (zoomGestureListener != null) {
                    zoomGestureListener.invoke(clampedZoom);
                }
                long now = System.currentTimeMillis();
                if (now - lastLogTime > LOG_INTERVAL_MS) {
                    String zoomText = String.format("%.1fx", clampedZoom);
                    lastLogTime = now;
                }
                Logger.debug("CameraPreviewContainer", "手势缩放应用成功: " + clampedZoom + "x");
                currentZoom = clampedZoom;
            } catch (Exception e) {
                Logger.error("CameraPreviewContainer", "手势缩放应用失败", e);
            }
            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            Logger.debug("CameraPreviewContainer", "🔍 手势缩放开始，当前缩放比例: " + currentZoom);
            // Each pinch is re-seeded from the manager, so it continues from the ratio actually
            // set, even if the zoom was changed elsewhere.
            float realZoom = cameraXManager.currentZoom;
            currentZoom = realZoom;
            lastScale = realZoom;
            // This flag makes the touch listener swallow events until the final UP or CANCEL.
            isScaling = true;
            Logger.debug("CameraPreviewContainer", "🔍 从相机获取的实际缩放比例: " + realZoom);
            return true;
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
            float finalZoom = cameraXManager.currentZoom;
            Logger.debug("CameraPreviewContainer", "🏁 手势缩放结束，最终缩放比例: " + finalZoom + "x");
            String zoomText = String.format("%.1fx", finalZoom);
            // The net change is measured against the ratio at pinch start. Example: 2.0 → 2.05 is
            // within ±0.1 and is logged as no change, while 2.0 → 2.3 is logged as zoom in.
            float zoomChange = finalZoom - lastScale;
            String changeDirection;
            if (zoomChange > 0.1f) {
                changeDirection = "放大";
            } else if (zoomChange < -0.1f) {
                changeDirection = "缩小";
            } else {
                changeDirection = "无变化";
            }
            Logger.debug("CameraPreviewContainer", "手势缩放完成: " + zoomText + "，变化: " + String.format("%.1f", zoomChange) + "x (" + changeDirection + ")");
        }
    }

    public final void showPreview() {
        // Hides the still image and shows the live preview.
        previewImage.setVisibility(View.GONE);
        previewView.setVisibility(View.VISIBLE);
    }

    public final void showCaptureHint(boolean isPortrait, String hintText) {
        // The hint is visible only in portrait, and its text is set only then. Hiding it leaves
        // the old text in place.
        hintView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        if (isPortrait) {
            hintView.setText(hintText);
            post(this::syncZoomState);
        }
        Logger.debug("CameraPreviewContainer", "设置拍照提示: show=" + isPortrait + ", text=" + hintText);
    }
}
