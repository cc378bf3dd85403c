package mibeto.effects;

import android.view.View;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class DoubleDispatchTask extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        // Only Double values are forwarded. scroll.contentOffsetY: the value in web units, converted
        // by the translator, becomes the view's Y scroll.
        if (!(inputValue instanceof Double)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(() -> targetView.setScrollY((int) translator.webToNative(((Double) inputValue).doubleValue())));
    }
}
