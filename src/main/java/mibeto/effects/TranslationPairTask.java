/*
 * Reads an [x, y] pair of web-unit offsets and posts a TranslationTask that converts both through
 * the translator and sets them as the view's translation.
 */
package mibeto.effects;

import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;

import java.util.ArrayList;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

public final class TranslationPairTask extends BaseNativeViewUpdater {
    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {
        // Only an ArrayList counts; other List types are ignored.
        if (!(inputValue instanceof ArrayList)) {
            return;
        }

        ArrayList<Object> capturedArray = (ArrayList<Object>) inputValue;
        // Elements past index 1 are ignored, so [3.0, 4.0, 9.0] moves the view by 3 and 4, while
        // [3.0, 4] is dropped because 4 is an Integer.
        if (capturedArray.size() >= 2 && capturedArray.get(0) instanceof Double && capturedArray.get(1) instanceof Double) {
            double translationX = (double) (Double) capturedArray.get(0);
            double translationY = (double) (Double) capturedArray.get(1);

            BaseNativeViewUpdater.postSafely(new TranslationTask(targetView, this, translationX, translator, translationY));
        }
    }
}
