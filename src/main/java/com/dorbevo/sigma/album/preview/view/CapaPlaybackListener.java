/*
 * Forwards playback-engine callbacks to the view's playback listener. Each call is posted to the
 * UI handler, so the listener runs on the main thread. The view's ready flag lets the prepared
 * callback fire only once, until something resets the flag.
 */
package com.dorbevo.sigma.album.preview.view;

import com.lorvodex.library.videoedit.callback.IXavPlaybackListener;

import app.log.AppLog;
import app.image.preview.PlaybackTimeEvent;
import app.queue.TaskDispatcher;

public final class CapaPlaybackListener implements IXavPlaybackListener {
    public final CapaLocalVideoPlayView view;

    public CapaPlaybackListener(CapaLocalVideoPlayView view) {
        this.view = view;
    }

    @Override
    public void notifyStateChanged(int action, int streamTime) {
    }

    @Override
    public void notifyStreamTimeChanged(long streamTime, int action) {
        AppLog.logDebug("CapaLocalVideoPlayView", "notifyStreamTimeChanged() called with: streamTime = " + streamTime + ", action = " + action);
        // Only action value 3 produces a time event; any other action is just logged.
        if (3 == action) {
            TaskDispatcher.uiHandler.post(new PlaybackTimeEvent(this.view, streamTime));
        }
    }

    @Override
    public void notifyPlaybackEOF() {
        // The listener is read inside the posted task, so a listener removed before the task runs
        // is skipped.
        TaskDispatcher.uiHandler.post(() -> { if (view.getPlayBackListener() != null) view.getPlayBackListener().onPlayEnd(); });
    }

    @Override
    public void notifyPlaybackStopped(String reason) {
        TaskDispatcher.uiHandler.post(() -> { if (view.getPlayBackListener() != null) view.getPlayBackListener().onPlayStart(); });
    }

    @Override
    public void notifyFirstVideoFramePresented(int width, String extraInfo) {
        // The flag is set before posting, so later frames see ready and post nothing.
        if (!this.view.getReady()) {
            this.view.setReady(true);
            TaskDispatcher.uiHandler.post(() -> { if (view.getPlayBackListener() != null) view.getPlayBackListener().onPrepared(); });
        }
    }
}
