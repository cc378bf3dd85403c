package app.config5;

import app.config6.SystemConfigLoader;

/**
 * Gives the config center a new SystemConfigLoader, which requests the system configs from the
 * server.
 */
public final class ConfigLoaderFactory implements RequestFactory {
    @Override
    public SystemConfigLoader create() {
        return new SystemConfigLoader();
    }
}
