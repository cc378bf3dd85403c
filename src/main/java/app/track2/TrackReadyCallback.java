/*
 * Terminal callback: onReady receives the final summary, onFailed signals failure.
 */
package app.track2;

import redmap.track.core.TrackStats;

/**
 * 结束跑步上传结果的终端回调.
 */
public interface TrackReadyCallback {
    void onReady(TrackStats summary);
    void onFailed();
}
