package mibeto.effects;

import android.view.View;

import androidx.camera.core.d0;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class CommitTask extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        // Non-Double values are dropped. The constant 23 goes to d0 unchanged, along with the view
        // and the raw value.
        if (!(inputValue instanceof Double)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(new d0(23, targetView, inputValue));
    }
}
