/*
 * Static holder with one shared instance and a mutable buffer size set to 1048576.
 */
package app.config12;

public final class ConfigHolder {
    public static final ConfigHolder instance;
    public static int bufferSize;

    static {
        bufferSize = 1048576;
        instance = new ConfigHolder();
        bufferSize = 1048576;
    }
}
