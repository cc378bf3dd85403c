/*
 * Drops non-Double values; a Double is posted as a ViewStyleTask whose (value, view) argument
 * order selects mode 1, which sets both X and Y scale to the value.
 */
package mibeto.effects;

import android.view.View;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class StyleTask extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void apply(View view, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        if (!(inputValue instanceof Double)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(new ViewStyleTask(inputValue, view));
    }
}
