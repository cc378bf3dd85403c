/*
 * Resolves a configuration environment to a new DualConfigStore built from that environment and
 * the shared host settings.
 */
package config.store;

import app.config5.EnvironmentResolver;
import app.config5.ConfigEnvironment;
import app.config5.HostConfig;

import kotlin.NoWhenBranchMatchedException;

public final class StoreFactory implements EnvironmentResolver {
    public final HostConfig settings;

    public StoreFactory(HostConfig settings) {
        this.settings = settings;
    }

    @Override
    public DualConfigStore resolve(ConfigEnvironment environment) {
        // Ordinals 0 to 3 all build the store the same way, and each call returns a fresh store;
        // any other ordinal throws NoWhenBranchMatchedException.
        switch (environment.ordinal()) {
            case 0:
                return new DualConfigStore(environment, settings);
            case 1:
                return new DualConfigStore(environment, settings);
            case 2:
                return new DualConfigStore(environment, settings);
            case 3:
                return new DualConfigStore(environment, settings);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
