/*
 * Declares the queries a bundle manager answers about a named bundle: its local, built-in and
 * branch versions, whether it is initialised, its main JS path and its dev-module flag.
 */
package app.bundle;

import android.content.Context;

public interface BundleManager {
    String getLocalBundleVersion(String bundleName);

    String getBuildInBundleVersion(String bundleName);

    String getLocalBundleBranchName(String bundleName);

    boolean bundleHasInit(String bundleName, Context context);

    String getMainJsBundlePath(String bundle, Context context);

    boolean isDevModule(String bundleName);
}
