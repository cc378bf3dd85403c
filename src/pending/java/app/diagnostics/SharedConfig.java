package app.diagnostics;

import app.discover.AppContainer;
import app.discover.HybridHost;
import j80.c_2;

public final class SharedConfig {
    public static final HybridHost config;

    static {
        c_2<AppContainer> instanceLazy = AppContainer.instanceLazy;
        // Read once when this class is first loaded. Later changes to the container's hybridHost
        // are not seen here.
        config = AppContainer.Holder.getInstance().hybridHost;
    }
}
