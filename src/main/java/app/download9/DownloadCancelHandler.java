/*
 * Ties a coroutine's cancellation to its download: when invoked with the cause, which it ignores,
 * it logs a warning and asks the download manager proxy to cancel the stored url.
 */
package app.download9;

import app.download8.DownloadManagerProxy;
import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DownloadCancelHandler implements Function1<Throwable, Unit> {
    public final String url;

    public DownloadCancelHandler(String url) {
        this.url = url;
    }

    @Override
    public final Unit invoke(Throwable cause) {
        AppLog.logWarn("ResourceDownloader", "coroutine cancelled, cancelling download: url=" + this.url);
        DownloadManagerProxy.INSTANCE.cancel(this.url);
        return Unit.INSTANCE;
    }
}
