// Stand-in for Alibaba BindingX's PlatformManager (BindingX is not served): holds the view finder,
// view updater and unit translator that a binding uses.
package com.alibaba.android.bindingx.core;

import android.view.View;

import java.util.Map;

public final class PlatformManager {
    private final IViewFinder viewFinder;
    private final IViewUpdater viewUpdater;
    private final IDeviceResolutionTranslator resolutionTranslator;

    private PlatformManager(Builder builder) {
        this.viewFinder = builder.viewFinder;
        this.viewUpdater = builder.viewUpdater;
        this.resolutionTranslator = builder.resolutionTranslator;
    }

    public IViewFinder getViewFinder() {
        return viewFinder;
    }

    public IViewUpdater getViewUpdater() {
        return viewUpdater;
    }

    public IDeviceResolutionTranslator getResolutionTranslator() {
        return resolutionTranslator;
    }

    /** Finds the view a binding refers to. */
    public interface IViewFinder {
        View findViewBy(String ref, Object... extras);
    }

    /** Applies one evaluated property value to a view. */
    public interface IViewUpdater {
        void synchronouslyUpdateViewOnUIThread(View view, String property, Object value, IDeviceResolutionTranslator translator, Map<String, Object> config, Object... extras);
    }

    /** Converts lengths between the binding's (web) units and native pixels. */
    public interface IDeviceResolutionTranslator {
        double webToNative(double x, Object... extras);

        double nativeToWeb(double x, Object... extras);
    }

    public static final class Builder {
        private IViewFinder viewFinder;
        private IViewUpdater viewUpdater;
        private IDeviceResolutionTranslator resolutionTranslator;

        public Builder withViewFinder(IViewFinder finder) {
            this.viewFinder = finder;
            return this;
        }

        public Builder withViewUpdater(IViewUpdater updater) {
            this.viewUpdater = updater;
            return this;
        }

        public Builder withDeviceResolutionTranslator(IDeviceResolutionTranslator translator) {
            this.resolutionTranslator = translator;
            return this;
        }

        public PlatformManager build() {
            return new PlatformManager(this);
        }
    }
}
