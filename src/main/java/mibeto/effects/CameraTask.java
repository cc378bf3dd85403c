/*
 * Drops non-Double values; a Double goes unchanged to a CameraInitRunnable with the view, this
 * updater, the translator and the constant 1, and postSafely receives it.
 */
package mibeto.effects;

import android.view.View;

import app.nativeview.BaseNativeViewUpdater;
import app.photo.cache.CameraInitRunnable;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class CameraTask extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        if (!(inputValue instanceof Double)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(new CameraInitRunnable(targetView, this, inputValue, translator, 1));
    }
}
