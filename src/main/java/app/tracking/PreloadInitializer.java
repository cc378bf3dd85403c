/*
 * Constructing one reads LocationState.config, initializing LocationState if not already loaded.
 */
package app.tracking;

public final class PreloadInitializer {
    public PreloadInitializer() {
        LocationConfig config = LocationState.config;
    }
}
