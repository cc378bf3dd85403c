/*
 * Runs one of two deferred jobs, chosen by kind, on whatever thread it is posted to. The camera
 * job blocks on a provider future, hands the provider to the manager, binds the camera to the
 * lifecycle owner and preview view, and reports the outcome through the manager's callbacks. The
 * other job reuses the same four fields for a View, a Number and a resolution translator, and sets
 * the view's horizontal translation.
 */
package app.photo.cache;

import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;
import app.log.AppLog;


import com.alibaba.android.bindingx.core.PlatformManager;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorbevo.sigma.run.camera.CameraXManager;

import kotlin.Unit;

public final class CameraInitRunnable implements Runnable {

    // 0: bind the camera once the provider is ready; any other value: apply a translationX
    public final int kind;
    public final Object target;
    public final Object future;
    public final Object lifecycleOwner;
    public final Object previewView;

    public CameraInitRunnable(Object target, Object future, Object lifecycleOwner, Object previewView, int kind) {
        this.kind = kind;
        this.target = target;
        this.future = future;
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
    }

    @Override
    public void run() {
        // In this branch the fields are read differently: target is the View, lifecycleOwner holds
        // the Number in web units, and previewView holds the translator that turns it into native
        // pixels.
        if (this.kind != 0) {
            View view = (View) this.target;
            Object value = this.lifecycleOwner;
            PlatformManager.IDeviceResolutionTranslator translator = (PlatformManager.IDeviceResolutionTranslator) this.previewView;
            view.setTranslationX((float) translator.webToNative(((Number) value).doubleValue()));
            return;
        }
        CameraXManager cameraXManager = (CameraXManager) this.target;
        ListenableFuture future = (ListenableFuture) this.future;
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this.lifecycleOwner;
        PreviewView previewView = (PreviewView) this.previewView;
        // A released singleton manager is not rebound, so a provider that becomes ready after
        // release is ignored.
        if (cameraXManager.isSingleton && cameraXManager.released) {
            return;
        }
        // future.get() blocks until the provider is available. If it fails, or a cast or the bind
        // fails, control lands in the catch below and reaches the error callback instead of
        // propagating.
        try {
            cameraXManager.setCameraProvider((ProcessCameraProvider) future.get());
            cameraXManager.bindCamera(lifecycleOwner, previewView);
            Function1<Boolean, Unit> stateCallback = cameraXManager.getStateCallback();
            if (stateCallback != null) {
                stateCallback.invoke(Boolean.TRUE);
            }
        } catch (Exception e) {
            AppLog.logError("CameraXManager", "Camera initialization failed", e);
            Function1<String, Unit> errorCallback = cameraXManager.getErrorCallback();
            if (errorCallback != null) {
                errorCallback.invoke("相机初始化失败: " + e.getMessage());
            }
        }
    }
}
