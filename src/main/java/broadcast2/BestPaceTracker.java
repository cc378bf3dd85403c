/*
 * Keeps per-session pace state. kmRecords maps a whole-kilometre mark to the elapsed seconds at
 * that mark, bestDurations maps a distance from KM_THRESHOLDS to an int duration, and
 * lastRecordedKm holds the last mark written. restoreFromHistory reloads all three as JSON from
 * the "_best_pace_tracker" key-value store. If nothing usable is stored, it seeds one baseline
 * entry from the current distance and duration instead. The fields are public and mutable and
 * nothing here locks them.
 */
package broadcast2;

import app.log.AppLog;
import app.storage.KeyValueStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 最快配速追踪器
 * <p>
 * 职责：追踪最快1km/5km/10km的配速
 */
public final class BestPaceTracker {

    /**
     * The distances, in kilometres, whose best durations are tracked: 1, 5 and 10.
     */
    public static final List<Float> KM_THRESHOLDS =
        kotlin.collections.CollectionsKt.listOf(new Float[] {1.0F, 5.0F, 10.0F});
    /**
     * One Gson instance is shared by every tracker and used only for fromJson here.
     */
    public static final Gson gson = new Gson();

    public final Map<Integer, Long> kmRecords = new LinkedHashMap<>();
    /**
     * -1 means no kilometre has been recorded yet. The store read uses the same sentinel as its
     * default.
     */
    public int lastRecordedKm = -1;
    public final Map<Float, Integer> bestDurations = new LinkedHashMap<>();

    /**
     * 从 KeyValueStore 恢复状态
     * <p>
     * 若磁盘上有已保存的状态即还原；
     * 若磁盘上尚无状态，则以当前累计距离和时长作为基线。
     *
     * @param sessionDistanceMeters 跑步累计距离（米）
     * @param sessionDurationSeconds 跑步累计时长（秒）
     */
    public void restoreFromHistory(float sessionDistanceMeters, long sessionDurationSeconds) {
        boolean loadedFromDisk = false;
        try {
            KeyValueStore best = KeyValueStore.create("_best_pace_tracker");
            // A stored last_recorded_km that is missing or below zero counts as no saved state, so
            // the whole load is skipped.
            int storedLastKm = best.getInt("last_recorded_km", -1);
            if (storedLastKm >= 0) {
                String storedKmRecords = best.getString("km_records", "");
                String storedBestDurations = best.getString("best_durations", "");
                // An empty or null km_records string also counts as no saved state, even when
                // last_recorded_km is set.
                if ((storedKmRecords == null ? "" : storedKmRecords).length() != 0) {
                    // The TypeToken subclasses keep the generic key and value types, so Gson
                    // builds Integer-to-Long and Float-to-Integer maps. JSON object keys are
                    // strings, so keys are parsed back from text such as "3" or "5.0".
                    Type intLongMapType = new TypeToken<Map<Integer, Long>>() {}.getType();
                    Type floatIntMapType = new TypeToken<Map<Float, Integer>>() {}.getType();
                    Map<Integer, Long> restoredKmRecords = gson.fromJson(storedKmRecords, intLongMapType);
                    // fromJson returns null for input such as the JSON literal null. That case
                    // falls through to the baseline path.
                    if (restoredKmRecords == null) {
                        loadedFromDisk = false;
                    } else {
                        String bd = storedBestDurations == null ? "" : storedBestDurations;
                        Map<Float, Integer> restoredBestDurations;
                        if (bd.length() > 0) {
                            Map<Float, Integer> parsedBestDurations =
                                gson.fromJson(bd, floatIntMapType);
                            // A blank or null-valued best_durations still lets the kilometre
                            // records load, with an empty best map.
                            restoredBestDurations = parsedBestDurations == null ? kotlin.collections.MapsKt.emptyMap() : parsedBestDurations;
                        } else {
                            restoredBestDurations = kotlin.collections.MapsKt.emptyMap();
                        }
                        // The maps are cleared before putAll, so restored data replaces what is in
                        // memory instead of merging with it. Both fromJson calls run before this
                        // point, so a parse exception leaves memory unchanged.
                        kmRecords.clear();
                        kmRecords.putAll(restoredKmRecords);
                        bestDurations.clear();
                        bestDurations.putAll(restoredBestDurations);
                        lastRecordedKm = storedLastKm;
                        loadedFromDisk = true;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logWarn("BestPaceTracker", "loadFromDisk failed: " + e.getMessage());
        }
        if (loadedFromDisk) {
            AppLog.logInfo(
                "BestPaceTracker",
                "restoreFromHistory: restored from disk, kmRecords="
                    + kmRecords.size()
                    + " entries, bestDurations="
                    + bestDurations
                    + ", lastRecordedKm="
                    + lastRecordedKm);
        } else {
            // Whole kilometres are found by truncation: 2750 m gives 2.75, cast to 2, so the
            // baseline is km 2 at the given seconds. Unlike the disk path, existing entries are
            // not cleared first.
            int currentKm = (int) (sessionDistanceMeters / 1000);
            kmRecords.put(currentKm, sessionDurationSeconds);
            lastRecordedKm = currentKm;
            AppLog.logInfo(
                "BestPaceTracker",
                "restoreFromHistory: no disk data, set baseline km="
                    + currentKm
                    + ", durationSeconds="
                    + sessionDurationSeconds);
        }
    }
}
