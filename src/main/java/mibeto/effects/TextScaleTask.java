/*
 * Drops non-Double values; a Double is posted as a mode-1 TextColorScaleTask, which sets only the
 * view's horizontal scale and leaves the Y scale as it was.
 */
package mibeto.effects;

import android.view.View;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class TextScaleTask extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void apply(View view, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        if (!(inputValue instanceof Double)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(new TextColorScaleTask(view, 1, inputValue));
    }
}
