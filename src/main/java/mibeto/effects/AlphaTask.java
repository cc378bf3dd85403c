/*
 * Treats a Double as view opacity: it narrows the value to float and posts an AlphaVisibilityTask,
 * which makes the view visible before setting its alpha; values of other types are ignored.
 */
package mibeto.effects;

import android.view.View;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class AlphaTask extends BaseNativeViewUpdater {
    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        if (!(inputValue instanceof Double)) {
            return;
        }
        float transformed = (float) (double) inputValue;
        BaseNativeViewUpdater.postSafely(new AlphaVisibilityTask(targetView, transformed));
    }
}
