/*
 * Both capture callbacks only write log lines for the material select screen and change no state.
 */
package app.run.listener;

import com.dorbevo.sigma.run.fragment.PhotoPreviewFragment;

import app.log.AppLog;
import app.recovery.RunLogSink;

public final class MaterialPhotoPreviewListener implements PhotoPreviewFragment.CaptureCallback {
    @Override
    public final void onResult(boolean isCollectionFailed) {
        // The flag is logged alongside the message text.
        RunLogSink.logLine("奖牌重拍，不发送事件，isCollectionFailed=", isCollectionFailed, "MarathonMaterialSelectActivity");
    }

    @Override
    public final void onCancel() {
        AppLog.logDebug("MarathonMaterialSelectActivity", "奖牌AI采集完成，发送事件");
    }


}
