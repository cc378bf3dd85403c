/*
 * Bundles the package config, several provider functions and a bundle handler into one immutable
 * holder. It stores them and calls none of them.
 */
package bridge;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import app.bundle.BundleManager;
import app.prerequest.PreRequestReporter;

import com.facebook.react.shell.MainPackageConfig;

public final class BridgeConfig {

    public final MainPackageConfig config;
    public final Function0<BundleManager> bundleManagerProvider;
    public final Function0<PreRequestReporter> userProvider;
    public final Function0<EventCallback> eventCallbackProvider;
    public final Function0<Boolean> flagProvider;
    public final Function4<String, Bundle, Boolean, Boolean, Bundle> bundleHandler;
    public final Function0<ShareCallback> callbackProvider;

    /**
     * The argument order differs from the field order: user, flag, bundle manager, share callback,
     * bundle handler, then event callback. Because the Function types are raw, a value of the
     * wrong type compiles without error.
     */
    public BridgeConfig(final MainPackageConfig config, final Function0 userProvider, final Function0 flagProvider, final Function0 bundleManagerProvider, final Function0 callbackProvider, final Function4 bundleHandler, final Function0 eventCallbackProvider) {
        this.config = config;
        this.userProvider = userProvider;
        this.flagProvider = flagProvider;
        this.bundleManagerProvider = bundleManagerProvider;
        this.callbackProvider = callbackProvider;
        this.bundleHandler = bundleHandler;
        this.eventCallbackProvider = eventCallbackProvider;
    }
}
