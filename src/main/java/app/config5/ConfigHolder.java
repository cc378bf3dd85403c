/*
 * Holds one shared ConfigCenterImpl, created when this class is first initialized.
 */
package app.config5;

public final class ConfigHolder {
    public static final ConfigCenterImpl instance;

    static {
        instance = new ConfigCenterImpl();
    }
}
