/*
 * Keeps one mutable record per key in a static insertion-ordered map. It reports a record's string
 * fields, plus a computed download_cost, as one tracker event named
 * infra_rn_min_version_hit_result. Callers get a record with Factory.getOrCreate, fill its public
 * fields and then call report(), which drops the record stored under its moduleName before
 * sending.
 */
package tracker;

import com.lorvodex.android.apm_core.BaseTracker;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MinVersionHitEvent {
    public static final Map<String, MinVersionHitEvent> INSTANCES = new LinkedHashMap<String, MinVersionHitEvent>();

    public String moduleName = "";
    public String deeplink = "";
    public long downloadEndTime = 0;
    public long downloadStartTime = 0;
    public String hitRnMinVersion = ""; //是否命中min_version


    public String hitMissReason = ""; //未命中原因
    public String updateBundleVersion = "";  // 接口bundle版本
    public String originBundleVersion = "";  // 原包bundle版本
    public String hitRnBlockVersion = "";  // 命中黑名单版本
    public String isLoadSuccess = "";   //bundle 是否加载成功
    public String errorMsg = "";   //错误描述
    public static final class Factory {
        /**
         * Repeated calls with the same key return the same record until report() removes it; a new
         * record starts with empty strings and zero times.
         */
        public static MinVersionHitEvent getOrCreate(String key) {
            Map<String, MinVersionHitEvent> instances = MinVersionHitEvent.INSTANCES;
            MinVersionHitEvent minVersionHitEvent;
            if (instances.containsKey(key)) {
                minVersionHitEvent = instances.get(key);
            } else {
                minVersionHitEvent = new MinVersionHitEvent();
                instances.put(key, minVersionHitEvent);
            }
            return minVersionHitEvent;
        }
    }

    public void report(){
        // Removal uses moduleName, so a record stored under a different key stays in INSTANCES.
        // Removal runs before sending, so a later getOrCreate for that key starts a fresh record.
        INSTANCES.remove(moduleName);
        BaseTracker tracker = TrackerManager.tracker;
        TrackerEventDetail.Builder trackerEventDetailBuilder = new TrackerEventDetail.Builder();
        TrackerEventDetail.Builder builder = trackerEventDetailBuilder;
        builder.eventName = "infra_rn_min_version_hit_result";
        builder.sampleRate(1.0d);
        trackerEventDetailBuilder.put("moduleName", this.moduleName);
        trackerEventDetailBuilder.put("deeplink", this.deeplink);
        trackerEventDetailBuilder.put("hit_rn_min_version", this.hitRnMinVersion);
        trackerEventDetailBuilder.put("hit_miss_reason", this.hitMissReason);
        trackerEventDetailBuilder.put("update_bundle_verison", this.updateBundleVersion);
        trackerEventDetailBuilder.put("origin_bundle_version", this.originBundleVersion);
        trackerEventDetailBuilder.put("is_load_success", this.isLoadSuccess);
        trackerEventDetailBuilder.put("hit_rn_block_version", this.hitRnBlockVersion);

        long endTime = this.downloadEndTime;
        String downloadCost;
        // download_cost is endTime minus startTime only when both are above 0, else "0": start
        // 1000 and end 1450 give "450", while an unset start of 0 gives "0".
        if (endTime > 0) {
            long startTime = this.downloadStartTime;
            downloadCost = ((startTime > 0) ? String.valueOf(endTime - startTime) : "0");
        } else {
            downloadCost = "0";
        }

        trackerEventDetailBuilder.put("download_cost", downloadCost);
        trackerEventDetailBuilder.put("error_msg", this.errorMsg);

        tracker.trackEvent(trackerEventDetailBuilder);
    }

}
