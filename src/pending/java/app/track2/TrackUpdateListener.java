package app.track2;

import redmap.track.core.TrackStatus;

public interface TrackUpdateListener {
    void onUpdate(TrackStatus status);
}
