/*
 * Single-method callback that receives a tracking TrackState on each update.
 */
package app.track2;

import redmap.track.core.TrackState;

public interface TrackUpdateListener {
    void onUpdate(TrackState status);
}
