package mibeto.effects;

import android.view.View;

import androidx.camera.core.PostedPairTask;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class SwitchTask extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        // Non-Double values are dropped. The constant 13 goes to PostedPairTask unchanged, along with the view
        // and the raw value.
        if (!(inputValue instanceof Double)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(new PostedPairTask(13, targetView, inputValue));
    }
}
