/*
 * Rebuilds a `TrackEvent2` from serialized TrackerEvent bytes plus a stored point id, key and
 * OS-mode number, tags it AUTO_TRACK and AUTO_TEST, then passes it to `logIfNotXstTest` and
 * `dispatchOnThread`; if rebuilding fails, `run` sends nothing.
 */
package app.tracking.ubt;

import app.proto4.CommonProto;

public final class UploadAutoTrackTestTask implements Runnable {
    public final byte[] payload;
    public final int pointId;
    public final String key;
    public final int osMode;

    public UploadAutoTrackTestTask(byte[] payload, int pointId, String key, long timestamp, int osMode) {
        this.payload = payload;
        this.pointId = pointId;
        this.key = key;
        this.osMode = osMode;
    }


    private TrackEvent2 rebuildEvent() {
        byte[] bytes = payload;
        int pointId = this.pointId;
        String key = this.key;
        int osMode = this.osMode;
        TrackEvent2 trackEvent2;
        try {
            CommonProto.TrackerEvent batch = CommonProto.TrackerEvent.parseFrom(bytes);
            CommonProto.TrackerEvent.Builder builder = batch.toBuilder();


            trackEvent2 = new TrackEvent2(builder, 126);


            // `forNumber` returns null for numbers the enum lacks, so those fall back to SILENT.
            CommonProto.AppOsMode appOsMode = CommonProto.AppOsMode.forNumber(osMode);
            if (appOsMode == null) {
                appOsMode = CommonProto.AppOsMode.APP_OS_MODE_SILENT;
            }

            trackEvent2.osMode = (appOsMode);

            trackEvent2.priority = (TrackerCenter.nextSequence());
            trackEvent2.sampleRate = (pointId);
            trackEvent2.title = (key);

            // The stored event id becomes the referer, in place of the UUID that `prepareEvent`
            // gives fresh events.
            String refer = batch.getEvent().getEventId();

            trackEvent2.referer = (refer);

        } catch (Exception e) {
            return null;
        }

        trackEvent2.trackType = (TrackType.AUTO_TRACK);
        // AUTO_TEST takes its own serializer branch in `handleIntercept`; `assignSequence` and the
        // PROD upload notices skip it, and so does the intercept chain when `interceptExcludeXst`
        // is on.
        trackEvent2.environment = (TrackEnvironment.AUTO_TEST);
        return trackEvent2;
    }

    @Override
    public final void run() {
        TrackEvent2 event = rebuildEvent();
        if (event != null) {
            UbtTracker.UbtEventHelper.logIfNotXstTest(event);
            UbtTracker.UbtEventHelper.dispatchOnThread(event);
        }

    }
}
