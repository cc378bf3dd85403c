/*
 * Receiver of tracking output: start summary, per-update stats, state changes, segment errors with
 * stats, user messages, progress, and point batches paired with a section index and that section's
 * points.
 */
package app.track2;

import app.track3.TrackStats;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import kotlin.Pair;
import java.util.ArrayList;
import java.util.List;
import redmap.track.core.TrackError;
import redmap.track.core.TrackState;

/**
 * 轨迹数据的输出接收方: 统计, 状态, 提示信息, 进度与轨迹点.
 */
public interface TrackSink {
    void onTrackStarted(redmap.track.core.TrackStats summary);
    void onPointRecorded(TrackStats stats);
    void onStateChanged(TrackState status);
    void onSegment(TrackError trackError, TrackStats trackStats);
    void showMessage(String msg);
    void onProgress(int progress);
    void onPointsLoaded(List<RedMapPoint> _pointsList, Pair<Integer, ? extends ArrayList<RedMapPoint>> logic);
}
