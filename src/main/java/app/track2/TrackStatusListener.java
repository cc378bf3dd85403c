/*
 * Turns upload outcomes from ending a run into terminal actions for the owning PointTrack. Both
 * callbacks read the terminal TrackReadyCallback under the holder's monitor and call it only after
 * leaving the lock. On success, a registered callback gets the summary; otherwise a default action
 * runs. On failure, a registered callback is told; otherwise the mapped message goes to the track
 * sink, or a warning is logged when there is no sink.
 */
package app.track2;

import app.chat.support.MixedUiAction;
import taskstate.TaskState;
import app.log.AppLog;
import app.maptrack.UploadError;
import app.maptrack.UploadListener;
import redmap.track.core.TrackStats;

/**
 * 结束跑步时的上传结果回调.
 */
public final class TrackStatusListener implements UploadListener {

    private final PointTrack owner;

    public TrackStatusListener(PointTrack owner) {
        this.owner = owner;
    }


    /**
     * 上传成功: 有终端回调时交给它, 否则执行默认收尾
     */
    @Override
    public final void onSuccess(final TrackStats summary) {
        final PointTrack o = this.owner;
        final TaskState callbackRef = o.getListenerHolder();
        // The default action is built up front even when a callback ends up taking the result.
        final MixedUiAction fallback = new MixedUiAction(4, o, summary, this);
        TrackReadyCallback callback;
        synchronized (callbackRef) {
            callback = (TrackReadyCallback) callbackRef.listener;
        }
        if (callback != null) {
            callback.onReady(summary);
        } else {
            fallback.invoke();
        }
    }

    @Override
    public final void onFailure(final UploadError uploadError) {
        final UploadError uploadError2 = uploadError;
        // The message is shown only when no terminal callback is registered; a registered callback
        // gets onFailed without it.
        final String msg = switch (uploadError2) {
            case NETWORK_UNAVAILABLE -> "当前网络不可用，请联网后重试";
            case UPLOAD_FAILED -> "结束跑步失败，请稍后重试";
        };
        
        final PointTrack o = this.owner;
        final TaskState callbackRef = o.getListenerHolder();
        TrackReadyCallback callback;
        synchronized (callbackRef) {
            callback = (TrackReadyCallback) callbackRef.listener;
        }
        if (callback != null) {
            callback.onFailed();
        } else {
            final TrackSink sink = o.getListener();
            if (sink != null) {
                sink.showMessage(msg);
            } else {
                AppLog.logWarn("TPointTrack", "onEndTrackBlocked has no terminal owner");
            }
        }
    }
}
