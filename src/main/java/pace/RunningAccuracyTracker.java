/*
 * Buffers per-run diagnostic records that compare an origin and a new processing path, each record
 * a JSON array string, and hands them to a PayloadChunker for upload. start clears all buffers and
 * installs a Session on the chunker. finalizeRecord moves a pending GPS record into the raw and
 * filtered point lists, and the two PaceSplitter instances turn cumulative distance into
 * per-kilometre split strings. flush snapshots every list, posts one IO task per chunk when a
 * session exists and something is buffered, then empties the buffers. The chunker's session is
 * read and written only inside a lock on the chunker.
 */
package pace;

import android.os.SystemClock;

import app.log.AppLog;

import app.queue.TaskDispatcher;

import app.download5.LocationAction;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RunningAccuracyTracker {
    public final PayloadChunker apm;
    /**
     * GPS points keyed by point index and waiting for the origin verdict; finalizeRecord removes
     * them, and flush discards any left over.
     */
    public final Map<Long, PendingGpsRecord> pendingRecords;
    /**
     * Each entry is one JSON array string; flush copies these lists into the payload and then
     * clears them.
     */
    public final List<String> rawPoints;
    public final List<String> originFilteredPoints;
    public final List<String> newFilteredPoints;
    public final List<String> originRealtimePaces;
    public final List<String> newRealtimePaces;
    public final List<String> originKilometerPaces;
    public final List<String> newKilometerPaces;
    public final List<String> originCalories;
    public final List<String> newCalories;
    /**
     * One splitter per path, reset together by reset so both start from the same state.
     */
    public final PaceSplitter originSplitter;
    public final PaceSplitter newSplitter;
    public int pointCount;
    // Key of the next pending GPS record; one is taken per record kept.
    public long nextId;
    public boolean isIndoor;
    public boolean isTreadmill;
    /**
     * elapsedRealtime is in ms, so multiplying by 1000 gives microseconds since boot at run start.
     */
    public long startTimeUs;
    /**
     * Null after reset; flush sets it to the caller's nextTimestamp.
     */
    public Long lastTimestamp;
    public Double pendingLatitude;
    public Double pendingLongitude;

    static {
        JsonArrayBuilder jsonArrayBuilder = new JsonArrayBuilder();
    }

    public static final class JsonArrayBuilder {
        /**
         * Non-finite Double or Float values and Java nulls become JSONObject.NULL, so the
         * arguments (3, NaN) produce [3,null] and no NaN or Infinity reaches the output.
         */
        public static final String toJsonArray(Object... v) {
            JSONArray array = new JSONArray();
            for (Object obj : v) {
                if (obj instanceof Double) {
                    double value = ((Number) obj).doubleValue();
                    boolean isValid = (Double.isInfinite(value) || Double.isNaN(value)) ? false : true;
                    if (!isValid) {
                        obj = null;
                    }
                } else if (obj instanceof Float) {
                    float value2 = ((Number) obj).floatValue();
                    boolean isValid2 = (Float.isInfinite(value2) || Float.isNaN(value2)) ? false : true;
                    if (!isValid2) {
                        obj = null;
                    }
                }
                Object jsonValue = obj;
                if (jsonValue == null) {
                    jsonValue = JSONObject.NULL;
                }
                array.put(jsonValue);
            }
            return array.toString();
        }
    }

    public RunningAccuracyTracker(PayloadChunker apmController) {
        this.pendingRecords = new LinkedHashMap();
        this.rawPoints = new ArrayList();
        this.originFilteredPoints = new ArrayList();
        this.newFilteredPoints = new ArrayList();
        this.originRealtimePaces = new ArrayList();
        this.newRealtimePaces = new ArrayList();
        this.originKilometerPaces = new ArrayList();
        this.newKilometerPaces = new ArrayList();
        this.originCalories = new ArrayList();
        this.newCalories = new ArrayList();
        this.originSplitter = new PaceSplitter();
        this.newSplitter = new PaceSplitter();
        this.apm = apmController;
    }

    /**
     * One GPS point held until finalizeRecord learns whether the origin path accepted it; the new
     * path's verdict is stored at creation.
     */
    public static final class PendingGpsRecord {
        public final long pointIndex;
        public final long activeTimeMs;
        public final double latitude;
        public final double longitude;
        public final float accuracyM;
        public final boolean isNewAccepted;

        public PendingGpsRecord(long pointIndex, long activeTimeMs, double latitude, double longitude, float accuracyM, boolean isNewAccepted) {
            this.pointIndex = pointIndex;
            this.activeTimeMs = activeTimeMs;
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracyM = accuracyM;
            this.isNewAccepted = isNewAccepted;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PendingGpsRecord) {
                    PendingGpsRecord pendingGpsRecord = (PendingGpsRecord) other;
                    if (this.pointIndex != pendingGpsRecord.pointIndex || this.activeTimeMs != pendingGpsRecord.activeTimeMs || Double.compare(this.latitude, pendingGpsRecord.latitude) != 0 || Double.compare(this.longitude, pendingGpsRecord.longitude) != 0 || Float.compare(this.accuracyM, pendingGpsRecord.accuracyM) != 0 || this.isNewAccepted != pendingGpsRecord.isNewAccepted) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = ((((Long.hashCode(this.pointIndex) * 31) + Long.hashCode(this.activeTimeMs)) * 31) + Double.hashCode(this.latitude)) * 31;
            int result2 = ((((result + Double.hashCode(this.longitude)) * 31) + Float.hashCode(this.accuracyM)) * 31);
            return result2 + Boolean.hashCode(this.isNewAccepted);
        }

        @Override
        public String toString() {
            return "PendingGpsRecord(pointIndex=" + this.pointIndex + ", activeTimeMs=" + this.activeTimeMs + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", accuracyM=" + this.accuracyM + ", isNewAccepted=" + this.isNewAccepted + ')';
        }
    }

    /**
     * Detects when cumulative distance crosses each whole kilometre and interpolates the crossing
     * time linearly between consecutive samples.
     */
    public static final class PaceSplitter {
        public boolean started;
        public boolean skipFirst;
        public long anchorTimeMs;
        public double anchorDistanceM;
        public long lastTimeMs;
        public double nextKilometerMark = 1000.0d;

        public final List<String> collectSplits(long timeMs, double distanceM) {
            // Invalid input returns null and leaves the splitter's state unchanged.
            if (Double.isInfinite(distanceM) || Double.isNaN(distanceM) || distanceM < 0.0d || timeMs < 0) {
                return null;
            }
            // The first valid sample only anchors; the next boundary is the whole kilometre above
            // it, so 2350 m gives floor(2.35) + 1 = 3, i.e. 3000 m.
            if (!this.started) {
                this.started = true;
                this.anchorTimeMs = timeMs;
                this.anchorDistanceM = distanceM;
                this.nextKilometerMark = (Math.floor(distanceM / 1000.0d) + 1.0d) * 1000.0d;
                this.lastTimeMs = timeMs;
                return null;
            }
            // Distance or time going backwards re-anchors, and skipFirst drops the next crossing
            // because its segment would start at the re-anchor time, not at a previous kilometre.
            if (distanceM < this.anchorDistanceM || timeMs < this.anchorTimeMs) {
                this.anchorTimeMs = timeMs;
                this.anchorDistanceM = distanceM;
                this.nextKilometerMark = (Math.floor(distanceM / 1000.0d) + 1.0d) * 1000.0d;
                this.lastTimeMs = timeMs;
                this.skipFirst = true;
                return null;
            }
            // Returning before the anchor moves avoids a zero divisor in the ratio below and keeps
            // the old anchor time.
            if (distanceM == this.anchorDistanceM) {
                return null;
            }
            List<String> results = null;
            // Emits one entry per boundary crossed. Anchor 900 m at 60000 ms and sample 2100 m at
            // 420000 ms: km 1 at 60000 + 360000 × 100/1200 = 90000, km 2 at 60000 + 360000 ×
            // 1100/1200 = 390000, segment 300.0 s.
            while (distanceM >= this.nextKilometerMark) {
                double ratio = (this.nextKilometerMark - this.anchorDistanceM) / (distanceM - this.anchorDistanceM);
                double ratio2 = RangesKt.coerceIn(ratio, 0.0d, 1.0d);
                long splitTimeMs = this.anchorTimeMs + ((long) ((timeMs - this.anchorTimeMs) * ratio2));
                int splitKilometer = (int) (this.nextKilometerMark / 1000.0d);
                if (this.skipFirst) {
                    this.skipFirst = false;
                } else {
                    long segmentDurationMs = splitTimeMs - this.lastTimeMs;
                    // A zero or negative segment produces no entry, but lastTimeMs still advances
                    // to the crossing.
                    if (segmentDurationMs > 0) {
                        double segmentSeconds = segmentDurationMs / 1000.0d;
                        String lastElement = JsonArrayBuilder.toJsonArray(Integer.valueOf(splitKilometer), Long.valueOf(splitTimeMs), Double.valueOf(segmentSeconds));
                        if (results == null) {
                            results = new ArrayList<>();
                        }
                        results.add(lastElement);
                    }
                }
                this.lastTimeMs = splitTimeMs;
                this.nextKilometerMark += 1000.0d;
            }
            // The anchor moves to this sample so the next interpolation starts from it.
            this.anchorTimeMs = timeMs;
            this.anchorDistanceM = distanceM;
            // An empty result is returned as null, the same as for no crossing.
            if ((results == null || results.isEmpty()) ? false : true) {
                return results;
            }
            return null;
        }
    }

    public final synchronized void start(String runningNoteId, boolean isIndoor, boolean gpsV2UseEnabled, boolean paceV2UseEnabled, boolean isTreadmill, boolean isIndoorPaceOrigin) {
        // Clearing first keeps the previous run's buffered lists and splitter state out of the new
        // session.
        reset(isIndoorPaceOrigin);
        this.isIndoor = isIndoor;
        this.isTreadmill = paceV2UseEnabled;
        this.startTimeUs = SystemClock.elapsedRealtime() * 1000;
        PayloadChunker apmController = this.apm;
        synchronized (apmController) {
            // The session is replaced under the chunker's lock, the same lock flush uses to read
            // it.
            apmController.session = new PayloadChunker.Session(runningNoteId, isIndoor, gpsV2UseEnabled, paceV2UseEnabled, isTreadmill);
        }
    }

    public final void reset(boolean isIndoorPaceOrigin) {
        this.pendingRecords.clear();
        this.rawPoints.clear();
        this.originFilteredPoints.clear();
        this.newFilteredPoints.clear();
        this.originRealtimePaces.clear();
        this.newRealtimePaces.clear();
        this.originCalories.clear();
        this.newCalories.clear();
        this.originKilometerPaces.clear();
        this.newKilometerPaces.clear();
        this.lastTimestamp = null;
        this.pointCount = 0;
        this.pendingLatitude = null;
        this.pendingLongitude = null;
        PaceSplitter $this$apply = this.originSplitter;
        // When isIndoorPaceOrigin is false, started is true with anchor 0 m at 0 ms, so a first
        // sample of 1200 m at 300000 ms yields km 1 at 250000 ms, a 250 s segment. When it is
        // true, the first sample only anchors and skipFirst drops the first crossing.
        $this$apply.started = !isIndoorPaceOrigin;
        $this$apply.skipFirst = isIndoorPaceOrigin;
        $this$apply.anchorTimeMs = 0L;
        $this$apply.anchorDistanceM = 0.0d;
        $this$apply.lastTimeMs = 0L;
        $this$apply.nextKilometerMark = 1000.0d;
        PaceSplitter $this$apply2 = this.newSplitter;
        $this$apply2.started = !isIndoorPaceOrigin;
        $this$apply2.skipFirst = isIndoorPaceOrigin;
        $this$apply2.anchorTimeMs = 0L;
        $this$apply2.anchorDistanceM = 0.0d;
        $this$apply2.lastTimeMs = 0L;
        $this$apply2.nextKilometerMark = 1000.0d;
    }

    public final synchronized void finalizeRecord(Long pointIndex, boolean isOriginAccepted) {
        // A null or unknown index is ignored, and removing the entry means a second call for the
        // same index writes nothing.
        if (pointIndex == null) {
            return;
        }
        long pointIndexValue = pointIndex.longValue();
        PendingGpsRecord record = this.pendingRecords.remove(Long.valueOf(pointIndexValue));
        if (record == null) {
            return;
        }
        List<String> list = this.rawPoints;
        // Raw entries carry index, time, latitude, longitude and accuracy; filtered entries carry
        // only index and time.
        String it = JsonArrayBuilder.toJsonArray(Long.valueOf(record.pointIndex), Long.valueOf(record.activeTimeMs), Double.valueOf(record.latitude), Double.valueOf(record.longitude), Float.valueOf(record.accuracyM));
        list.add(it);
        if (isOriginAccepted) {
            List<String> list2 = this.originFilteredPoints;
            String it2 = JsonArrayBuilder.toJsonArray(Long.valueOf(record.pointIndex), Long.valueOf(record.activeTimeMs));
            list2.add(it2);
        }
        if (record.isNewAccepted) {
            List<String> list3 = this.newFilteredPoints;
            String it3 = JsonArrayBuilder.toJsonArray(Long.valueOf(record.pointIndex), Long.valueOf(record.activeTimeMs));
            list3.add(it3);
        }
    }

    public final void flush(Long nextTimestamp) {
        // toList copies each buffer, so clearing the buffers below cannot empty the payload;
        // linkedMapOf keeps the keys in this order.
        Map payload = MapsKt.linkedMapOf(new Pair("raw_points", CollectionsKt.toList(this.rawPoints)), new Pair("origin_filtered_points", CollectionsKt.toList(this.originFilteredPoints)), new Pair("new_filtered_points", CollectionsKt.toList(this.newFilteredPoints)), new Pair("origin_realtime_paces", CollectionsKt.toList(this.originRealtimePaces)), new Pair("new_realtime_paces", CollectionsKt.toList(this.newRealtimePaces)), new Pair("origin_kilometer_paces", CollectionsKt.toList(this.originKilometerPaces)), new Pair("new_kilometer_paces", CollectionsKt.toList(this.newKilometerPaces)), new Pair("origin_calories", CollectionsKt.toList(this.originCalories)), new Pair("new_calories", CollectionsKt.toList(this.newCalories)));
        // Only upload when at least one of the lists has entries
        boolean allEmpty = true;
        for (Object value : payload.values()) {
            if (!((List) value).isEmpty()) {
                allEmpty = false;
                break;
            }
        }
        if (!allEmpty) {
            try {
                PayloadChunker.Session session;
                PayloadChunker apmController = this.apm;
                synchronized (apmController) {
                    session = apmController.session;
                }
                // Without a session, nothing is posted, yet the buffers below are still cleared.
                if (session != null) {
                    // PayloadChunker.chunk splits the payload into maps, and each one is posted as
                    // its own IO task.
                    for (Map chunk : (ArrayList<Map>) PayloadChunker.chunk(payload)) {
                        TaskDispatcher.INSTANCE.postIo("runningAccuracyDetailApm", new LocationAction(5, apmController, session, chunk)::invoke);
                    }
                }
            } catch (Throwable e) {
                // Any failure while enqueueing is logged by exception class name only, and
                // execution falls through to the clearing.
                AppLog.logWarn("RunningAccuracyApm", "list APM enqueue failed: ".concat(e.getClass().getSimpleName()));
            }
        }
        // Clearing runs whether or not anything was posted; dropping pendingRecords makes later
        // finalizeRecord calls for those indexes do nothing.
        this.rawPoints.clear();
        this.originFilteredPoints.clear();
        this.newFilteredPoints.clear();
        this.originRealtimePaces.clear();
        this.newRealtimePaces.clear();
        this.originKilometerPaces.clear();
        this.newKilometerPaces.clear();
        this.originCalories.clear();
        this.newCalories.clear();
        this.pendingRecords.clear();
        this.lastTimestamp = nextTimestamp;
    }
}
