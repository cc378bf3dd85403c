/*
 * Picks an updater for each property name and hands it the view, value, translator and lookup.
 */
package mibeto;

import android.view.View;

import com.alibaba.android.bindingx.core.LogProxy;
import com.alibaba.android.bindingx.core.PlatformManager;

import java.util.Map;

import app.binding.PropertyUpdaters;
import app.nativeview.BaseNativeViewUpdater;
import app.view.ViewLookup;
import mibeto.effects.PropertyHandler;

/**
 * Applies MibeTo property changes through per-property updaters, resolving views via the shared
 * ViewLookup.
 */
public final class ViewUpdater implements PlatformManager.IViewUpdater {
    public final ViewLookup resolver;

    @Override
    public final void synchronouslyUpdateViewOnUIThread(View view, String property, Object value, PlatformManager.IDeviceResolutionTranslator translator, Map<String, Object> props, Object... args) {
        BaseNativeViewUpdater resolved;

        // Lookup order is a dedicated updater for the name first, then the generic handler when
        // the name is in genericProperties, else a logged error and the fallback updater.
        BaseNativeViewUpdater updater = PropertyUpdaters.updaters.get(property);
        if (updater == null) {
            if (PropertyUpdaters.genericProperties.contains(property)) {

                PropertyHandler anim = PropertyUpdaters.genericUpdater;
                // The generic handler is one shared object whose target name is overwritten on
                // each call, so it acts on whichever property came last.
                anim.targetName = property;
                resolved = anim;
            } else {
                LogProxy.e("unknown property [" + property + "]");
                resolved = PropertyUpdaters.fallbackUpdater;
            }
            updater = resolved;
        }

        updater.apply(view, value, translator, resolver);
    }

    public ViewUpdater(ViewLookup resolver) {
        this.resolver = resolver;
    }
}
