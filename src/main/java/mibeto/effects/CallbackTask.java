/*
 * Drops non-Double values; a Double is passed unchanged, with the view and the constant 17, to a
 * TaskRunner that postSafely receives.
 */
package mibeto.effects;

import android.view.View;

import app.callback.TaskRunner;
import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class CallbackTask extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        if (!(inputValue instanceof Double)) {
            return;
        }
        BaseNativeViewUpdater.postSafely(new TaskRunner(17, targetView, inputValue));
    }
}
