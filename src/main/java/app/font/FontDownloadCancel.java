/*
 * Runs when the font download wait is cancelled: it ignores the cause, cancels the download for
 * the captured URL through the shared proxy and returns Unit.
 */
package app.font;

import app.download8.DownloadManagerProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FontDownloadCancel implements Function1 {
    public final String $url;

    public FontDownloadCancel(String str) {
        this.$url = str;
    }

    @Override
    public final Object invoke(Object it) {
        DownloadManagerProxy.INSTANCE.cancel(this.$url);
        return Unit.INSTANCE;
    }
}
