/*
 * Turns a Double in dp into whole pixels and posts a ViewActionRunnable that carries targetName,
 * the view and that pixel count; targetName must be set first and is cleared by each successful
 * call.
 */
package mibeto.effects;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import app.bridge7.ViewActionRunnable;
import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class PropertyHandler extends BaseNativeViewUpdater {

    public static final int DEFAULT_CODE = 0;

    public ViewLookup listener;
    public String targetName;

    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        // Stored before the checks, so even a rejected call replaces the previous lookup.
        this.listener = listener;
        if (!(inputValue instanceof Double) || TextUtils.isEmpty(targetName)) {
            return;
        }
        float applied;
        try {
            // Uses the system display metrics; at density 2.0, 10.5 dp gives 21.0, which the cast
            // below turns into 21.
            applied = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (double) inputValue, Resources.getSystem().getDisplayMetrics());
        } catch (Exception ignored) {
            return;
        }
        String capturedTarget = targetName;
        targetName = null;
        BaseNativeViewUpdater.postSafely(new ViewActionRunnable(capturedTarget, this, targetView, (int) applied));
    }
}
