/*
 * Declares bundle queries by name or URL (initialized, 7z archive, built in) and download and
 * delete calls that report an ApiResult to a callback.
 */
package app.horizon.host;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BundleManager {

    boolean bundleHasInit(String bundleName);

    void downloadBundle(String bundleUrl, Function1<? super ApiResult, Unit> callback);

    void deleteBundle(String bundleName, Function1<? super ApiResult, Unit> callback);

    boolean isBundle7z(String bundleUrl);

    boolean isBundleBuildIn(String bundleUrl);
}
