package runnables;

import app.proto4.CommonProto;
import app.tracking.ubt.TrackEvent2;
import app.tracking.ubt.UbtTracker;

/**
 * A task the tracker schedules by index. Index 3 is the periodic heartbeat: it records a
 * heartbeat event through the UBT tracker, as a PROD tracker event.
 */
public final class IndexedTask implements Runnable {
    public final int index;

    public IndexedTask(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 3) {
            CommonProto.TrackerEvent.Builder builder = new CommonProto.TrackerEvent.Builder();
            builder.heartbeat_ = CommonProto.Heartbeat.DEFAULT_INSTANCE;
            // 0x1E keeps the builder and fills the cache tracker, tracker event, track and PROD
            // defaults.
            UbtTracker.UbtEventHelper.dispatchOnThread(new TrackEvent2(builder, 0x1E));
        }
    }
}
