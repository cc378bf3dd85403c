/*
 * Turns download lifecycle callbacks from LogEventListener into info lines under the CAPA_LOG
 * business with the tag DownloadTrack. onUpdate is logged as a start, onAppend as a failure and
 * onDrop as a success, while onConnected and onStart log fixed text.
 */
package app.download8;

import java.util.LinkedHashMap;
import java.util.Map;

import app.log.AppLog;
import app.log.LogBusiness;
import app.download6.LogEventListener;
import app.download6.LogRecord;

public final class DownloadTracker extends LogEventListener {
    /**
     * Insertion-ordered map from a record's tag to the wall-clock time its onUpdate arrived; a
     * repeated tag overwrites the time but keeps its first position.
     */
    public final Map<String, Long> startTimes;

    public DownloadTracker() {
        this.startTimes = new LinkedHashMap<>();
    }

    @Override
    public void onAppend(LogRecord record) {
        System.currentTimeMillis();
        // Only the record's extra field goes into the failure line, whereas the start and success
        // lines concatenate the whole record through its toString.
        String message = "downloadFail " + record.extra;
        AppLog.logInfo(LogBusiness.CAPA_LOG, "DownloadTrack", message);
    }

    @Override
    public void onUpdate(LogRecord record) {
        this.startTimes.put(record.tag, System.currentTimeMillis());
        String message = "downloadStart " + record;
        AppLog.logInfo(LogBusiness.CAPA_LOG, "DownloadTrack", message);
    }

    @Override
    public void onDrop(LogRecord record) {
        System.currentTimeMillis();
        String message = "downloadSuccess " + record;
        AppLog.logInfo(LogBusiness.CAPA_LOG, "DownloadTrack", message);
    }

    @Override
    public void onConnected() {
        AppLog.logInfo(LogBusiness.CAPA_LOG, "DownloadTrack", "download connected");
    }

    @Override
    public void onStart() {
        AppLog.logInfo(LogBusiness.CAPA_LOG, "DownloadTrack", "download real start");
    }
}
