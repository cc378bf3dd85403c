/*
 * Logs that the loading-mode video completed for the stored fragment id and returns Unit, with no
 * other effect.
 */
package app.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.log.AppLog;


public final class VideoEndCallback implements Function0 {
    public final long fragmentId;

    public VideoEndCallback(long n) {
        this.fragmentId = n;
    }

    @Override
    public final Object invoke() {
        AppLog.logInfo("PieceFragment", "setupLoadingMode: video completed, fragmentId=" + this.fragmentId);
        return Unit.INSTANCE;
    }
}
