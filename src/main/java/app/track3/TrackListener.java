/*
 * Callback for a track that receives updated statistics and batches of newly received points.
 */
package app.track3;

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;

import java.util.List;

public interface TrackListener {

	void onStatsUpdated(TrackStats stats);

	void onPointsReceived( List<RedMapPoint> points);
}
