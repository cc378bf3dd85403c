package trackcore;

import app.proto4.CommonProto;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Watches the PROD tracker events the UBT tracker hands to upload: how many, and the last one.
 */
public final class UploadMonitor {

    public final AtomicLong uploadCount = new AtomicLong();

    public volatile CommonProto.TrackerEvent lastUpload;

    public void onUpload(CommonProto.TrackerEvent event) {
        uploadCount.incrementAndGet();
        lastUpload = event;
    }
}
