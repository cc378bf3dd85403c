package app.config5;

/**
 * Environments that an EnvironmentResolver can map to a config store.
 */
public enum Environment2 {
    PRODUCTION,
    DEVELOPMENT,
    VERSION,
    BOOT;

}
