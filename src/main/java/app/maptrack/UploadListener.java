/*
 * Receives upload statistics on success, or an UploadError on failure.
 */
package app.maptrack;

import redmap.track.core.TrackStats;

public interface UploadListener {

    void onSuccess(TrackStats result);

    void onFailure(UploadError error);
}
