package app.horizon.host;

/**
 * Read by the RN host: the stored bundle map, and init with the app context.
 */
public interface RnTag {
    String getBundleMap();

    void init(android.content.Context ctx);
}
