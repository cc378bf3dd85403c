/*
 * Converts stored web-unit offsets through the translator and sets them as the view's X and Y
 * translation; TranslationPairTask builds and posts it.
 */
package mibeto.effects;

import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class TranslationTask implements Runnable {

    public final View view;
    public final double translationX;
    public final PlatformManager.IDeviceResolutionTranslator translator;
    public final double translationY;

    @Override
    public final void run() {
        View v = this.view;
        double tx = this.translationX;
        PlatformManager.IDeviceResolutionTranslator t = this.translator;
        double ty = this.translationY;
        // The translator is called when the task runs, not when it is built, which is why it is
        // stored with the offsets.
        v.setTranslationX((float) t.webToNative(tx));
        v.setTranslationY((float) t.webToNative(ty));
    }

    public TranslationTask(View view, TranslationPairTask owner, double translationX, PlatformManager.IDeviceResolutionTranslator translator, double translationY) {
        this.view = view;
        this.translationX = translationX;
        this.translator = translator;
        this.translationY = translationY;
    }
}
