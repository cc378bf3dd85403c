/*
 * Accepts only Integer colors and posts a mode-0 TextColorScaleTask, which sets the text color
 * when the view is a TextView and otherwise does nothing.
 */
package mibeto.effects;

import android.view.View;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class TextColorTask extends BaseNativeViewUpdater {
    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        if (!(inputValue instanceof Integer)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(new TextColorScaleTask(targetView, 0, inputValue));
    }
}
