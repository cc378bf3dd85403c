/*
 * Contract for a track-recording session. It is started with an id hint, sport type, distance and
 * accuracy thresholds, optional start time and duration, and a run mode, then paused, resumed,
 * finished and destroyed. It also takes a listener, observers, a session id and a paused flag.
 */
package app.track2;

import app.sport2.RunMode;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionActions;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;

/**
 * 轨迹记录会话接口: 生命周期, 状态与监听.
 */
public interface TrackSession {
    void start(String trackIdHint, int sportType, int minIntervalDistanceValue, double distanceThreshold, int accuracyThresholdMeters, Long startTimeMillis, Long durationMillis, RunMode mode);
    void pause();
    void resume();
    void finish();
    void destroy();
    RedMapPoint getLastPoint();
    void setListener(PieceCollectionActions listener);
    void addObserver(TrackSink observer);
    void setSessionId(String sessionId);
    void setPaused(boolean paused);
}
