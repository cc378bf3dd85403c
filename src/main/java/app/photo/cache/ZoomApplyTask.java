/*
 * Finishes a zoom request once its future completes. It reads the zoom ratio the camera actually
 * applied and stores it on the manager as currentZoom. It notifies the zoom callback only when the
 * ratio moved noticeably from the previous one. A failed request is only logged and leaves
 * currentZoom unchanged.
 */
package app.photo.cache;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.ZoomState;

import kotlin.jvm.functions.Function1;
import app.log.AppLog;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorbevo.sigma.run.camera.CameraXManager;

import kotlin.Unit;

public final class ZoomApplyTask implements Runnable {

    public final CameraInfo cameraInfo;
    public final float lastZoom;
    public final ListenableFuture future;
    public final CameraXManager manager;
    public final float targetZoom;

    public ZoomApplyTask(ListenableFuture future, CameraInfo cameraInfo, float targetZoom, CameraXManager manager, float lastZoom) {
        this.future = future;
        this.cameraInfo = cameraInfo;
        this.targetZoom = targetZoom;
        this.manager = manager;
        this.lastZoom = lastZoom;
    }

    @Override
    public void run() {
        try {
            // get() blocks the running thread until the zoom request completes. It throws if the
            // request failed, which skips every update below.
            this.future.get();
            ZoomState value = this.cameraInfo.getZoomState().getValue();
            // If no zoom state has been published yet, the requested ratio is used as the actual
            // one.
            float actualZoom = value != null ? value.getZoomRatio() : this.targetZoom;
            CameraXManager cameraXManager = this.manager;
            AppLog.logDebug("CameraXManager", "缩放设置成功: 目标=" + this.targetZoom + "x, 实际=" + actualZoom + "x");
            cameraXManager.currentZoom = actualZoom;
            // Only notify the listener when the zoom actually changed noticeably
            if (Math.abs(actualZoom - this.lastZoom) > 0.05f) {
                CameraXManager listenerOwner = this.manager;
                AppLog.logDebug("CameraXManager", "📡 通知缩放变化监听器: " + actualZoom + "x");
                Function1<Float, Unit> zoomCallback = listenerOwner.getZoomCallback();
                if (zoomCallback != null) {
                    zoomCallback.invoke(Float.valueOf(actualZoom));
                }
            } else {
                AppLog.logDebug("CameraXManager", "缩放变化很小，跳过监听器通知");
            }
        } catch (Exception e) {
            AppLog.logError("CameraXManager", "缩放设置异步失败", e);
        }
    }
}
