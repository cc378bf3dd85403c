/*
 * Holds one process-wide MainPackageConfig, null until assigned; volatile makes writes visible
 * across threads.
 */
package app.config3;

import com.facebook.react.shell.MainPackageConfig;

public final class MainPackageConfigHolder {
    public static final MainPackageConfigHolder INSTANCE = new MainPackageConfigHolder();
    public static volatile MainPackageConfig mainPackageConfig = null;
}
