/*
 * Runs when a piece's last frame is shown, with the same flow as ComponentRowsKt: it logs the
 * stored fragmentId, sets RnViewUtils.ready, and acknowledges the shown fragment to
 * FragmentDownloadManager.
 */
package app.fragment;

import kotlin.jvm.functions.Function0;
import app.log.AppLog;
import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager;
import kotlin.Unit;
import evvinia.RnViewUtils;

public final class PieceLastFrameShownAction implements Function0 {
    public final long fragmentId;
    public final PieceReadyResult readyResult;

    public PieceLastFrameShownAction(long fragmentId, PieceReadyResult readyResult) {
        this.fragmentId = fragmentId;
        this.readyResult = readyResult;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        long fragmentId = this.fragmentId;
        PieceReadyResult readyResult = this.readyResult;
        AppLog.logInfo("PieceFragment", "setupLoadingMode: last frame shown, fragmentId=" + fragmentId);
        RnViewUtils.ready = true;
        // The id sent to the download manager comes from the DTO inside readyResult, not from the
        // fragmentId field.
        FragmentDownloadManager.INSTANCE.ackFragmentShown(readyResult.getDto().getFragmentId());
        return Unit.INSTANCE;
    }
}
