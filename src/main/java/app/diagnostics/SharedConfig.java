/*
 * Holds the app container's HybridHost, read once when this class first loads.
 */
package app.diagnostics;

import app.discover.AppContainer;
import app.discover.HybridHost;
import kotlin.Lazy;

public final class SharedConfig {
    public static final HybridHost config;

    static {
        Lazy<AppContainer> instanceLazy = AppContainer.instanceLazy;
        config = AppContainer.getInstance().hybridHost;
    }
}
