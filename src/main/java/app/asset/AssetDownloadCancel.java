/*
 * Cancellation callback for the asset download wait: whatever the cause, it cancels the download
 * registered under the captured URL through the shared download manager proxy.
 */
package app.asset;

import app.download8.DownloadManagerProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AssetDownloadCancel implements Function1<Throwable, Unit> {
    public final String $url;

    public AssetDownloadCancel(String str) {
        this.$url = str;
    }

    @Override
    public final Unit invoke(Throwable it) {
        DownloadManagerProxy.INSTANCE.cancel(this.$url);
        return Unit.INSTANCE;
    }
}
