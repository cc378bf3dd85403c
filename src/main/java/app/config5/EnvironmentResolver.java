/*
 * Maps a ConfigEnvironment to its DualConfigStore; HostConfig holds one as its resolver.
 */
package app.config5;

import config.store.DualConfigStore;

public interface EnvironmentResolver {
    DualConfigStore resolve(ConfigEnvironment environment);
}
