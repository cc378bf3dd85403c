package app.discover;

/**
 * Network setup that must run before React Native resources are checked for updates.
 */
public interface NetworkConfig {
    void prepare();
}
