/*
 * Listener for the clip screen's outcome in PhotoPreviewFragment. A non-empty result string is
 * logged and reported through ClipAvatarTracker. A close is treated as a cancel, which emits a
 * "clip_avatar_cancle" event. Every outcome ends by calling dismissAndFinishHost.
 */
package com.dorbevo.sigma.run.fragment;

import analytics.events.ClipAvatarTracker;
import app.clip.ClipResultListener;
import app.log.AppLog;

public final class PhotoClipCallback implements ClipResultListener {

    public final PhotoPreviewFragment fragment;

    public PhotoClipCallback(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String resultJson) {
        AppLog.logInfo("PhotoPreviewFragment", "ClipActivity \u8fd4\u56de\u88c1\u5207\u7ed3\u679c: " + resultJson);
        // A null or empty result counts as failure: it skips the report but still dismisses below.
        boolean isSuccess = resultJson != null && resultJson.length() != 0;
        if (isSuccess) {
            AppLog.logDebug("PhotoPreviewFragment",
                    "\u76f8\u518c\u9009\u62e9(RN)-\u901a\u8fc7 ClipEventBus \u8fd4\u56de\u88c1\u5207\u7ed3\u679c");
            ClipAvatarTracker.reportClipAvatarOk(resultJson);
            AppLog.logDebug("PhotoPreviewFragment", "ClipEventBus \u4e8b\u4ef6\u5df2\u53d1\u9001\uff0cclipPath=" + resultJson);
        }
        fragment.dismissAndFinishHost();
    }

    @Override
    public final void onClose() {
        // Closing reuses the cancel path, so a close logs, emits the cancel event and dismisses
        // exactly as a cancel does.
        onCancel();
    }

    @Override
    public final void onCancel() {
        AppLog.logDebug("PhotoPreviewFragment", "\u7528\u6237\u53d6\u6d88\u4e86\u88c1\u5207");
        ClipAvatarTracker.ClipEvent event = new ClipAvatarTracker.ClipEvent("clip_avatar_cancle", "", true);
        ClipAvatarTracker.events.tryEmit(event);
        fragment.dismissAndFinishHost();
    }
}
