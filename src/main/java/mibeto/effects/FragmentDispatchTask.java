package mibeto.effects;

import android.view.View;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class FragmentDispatchTask extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        // Only Double values are forwarded. scroll.contentOffsetX: the value in web units, converted
        // by the translator, becomes the view's X scroll.
        if (!(inputValue instanceof Double)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(() -> targetView.setScrollX((int) translator.webToNative(((Double) inputValue).doubleValue())));
    }
}
