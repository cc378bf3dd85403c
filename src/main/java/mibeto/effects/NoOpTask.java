/*
 * An updater whose apply ignores every argument, so binding any value through it changes nothing.
 */
package mibeto.effects;

import android.view.View;

import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class NoOpTask extends BaseNativeViewUpdater {

    @Override
    public final void apply(View targetView, Object inputValue, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup listener) {}
}
