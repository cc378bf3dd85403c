/*
 * Accepts only Integer values as a color and posts a mode-0 ViewStyleTask, which sets the view's
 * background color or recolors an existing ColorDrawable.
 */
package mibeto.effects;

import android.view.View;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class BackgroundColorTask extends BaseNativeViewUpdater {
    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        if (!(inputValue instanceof Integer)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(new ViewStyleTask(targetView, inputValue));
    }
}
