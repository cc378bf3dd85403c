package mibeto.effects;

import android.view.View;

import androidx.camera.core.PostedTargetTask;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class MultiArgTask extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        // Only Double values are forwarded. The constant 2 goes to PostedTargetTask unchanged, along with the
        // view, value and translator.
        if (!(inputValue instanceof Double)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(new PostedTargetTask(targetView, this, inputValue, translator, 2));
    }
}
