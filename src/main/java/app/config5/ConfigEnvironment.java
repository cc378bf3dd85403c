/*
 * Four named configuration environments, each mapped to a DualConfigStore through an
 * EnvironmentResolver.
 */
package app.config5;

public enum ConfigEnvironment {
    PRODUCTION,
    DEVELOPMENT,
    VERSION,
    BOOT;

}
