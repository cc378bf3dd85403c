package app.nativeview;

import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;

import app.view.ViewLookup;

/**
 * Applies one MibeTo property value (alpha, background colour, ...) to a view.
 */
public interface NativeViewUpdater {
    void apply(View view, Object value, PlatformManager.IDeviceResolutionTranslator translator, ViewLookup lookup);
}
