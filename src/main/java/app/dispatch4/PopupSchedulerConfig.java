/*
 * Immutable set of popup timing values in milliseconds, read from remote config when an instance
 * is built. The time window and prepare timeout come from config in seconds and are scaled by
 * 1000, and the collect window is fixed at one second. equals, hashCode and toString all cover the
 * same three fields.
 */
package app.dispatch4;

import app.log.AppLog;

import app.config4.ConfigSyncManager;
import app.config4.LimitConfigTypeToken;
import app.config4.ThresholdConfigTypeToken;
import app.config5.ConfigCenterImpl;
import app.config5.ConfigHolder;

public final class PopupSchedulerConfig {

    /**
     * Built during class initialization, so it holds the config values read at that moment; a new
     * instance is needed to pick up later changes.
     */
    public static final PopupSchedulerConfig DEFAULT = new PopupSchedulerConfig(0);
    public final long timeWindowMs;
    public final long collectWindowMs;
    public final long prepareTimeoutMs;

    /**
     * Also reads config, so each call queries the config center again.
     */
    public PopupSchedulerConfig() {
        this(0);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PopupSchedulerConfig)) {
            return false;
        }
        PopupSchedulerConfig popupSchedulerConfig = (PopupSchedulerConfig) obj;
        if (this.timeWindowMs != popupSchedulerConfig.timeWindowMs) {
            return false;
        }
        if (this.collectWindowMs != popupSchedulerConfig.collectWindowMs) {
            return false;
        }
        return this.prepareTimeoutMs == popupSchedulerConfig.prepareTimeoutMs;
    }

    public final int hashCode() {
        // Folds the time window, collect window and prepare timeout with a factor of 31, matching
        // the fields that equals compares.
        return Long.hashCode(this.prepareTimeoutMs) + (Long.hashCode(this.timeWindowMs) * 31 + Long.hashCode(this.collectWindowMs)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PopupSchedulerConfig(timeWindowMs=");
        sb.append(this.timeWindowMs);
        sb.append(", collectWindowMs=");
        sb.append(this.collectWindowMs);
        sb.append(", prepareTimeoutMs=");
        sb.append(this.prepareTimeoutMs);
        sb.append(')');
        return sb.toString();
    }

    // Reads the popup time window and timeout (in seconds) from remote config.
    public PopupSchedulerConfig(int i) {
        ConfigSyncManager configSyncManager = ConfigSyncManager.INSTANCE;
        configSyncManager.getClass();
        ConfigCenterImpl configCenter = ConfigHolder.instance;
        // The value comes back as a Number and intValue drops any fractional part.
        int iIntValue = ((Number) configCenter.getValue(1, "popup_time_window_seconds", new LimitConfigTypeToken().getType())).intValue();
        AppLog.logDebug("ConfigSyncManager", "popupTimeWindowSeconds=" + iIntValue);
        configSyncManager.getClass();
        int iIntValue2 = ((Number) configCenter.getValue(2, "popup_timeout_seconds", new ThresholdConfigTypeToken().getType())).intValue();
        AppLog.logDebug("ConfigSyncManager", "popupTimeoutSeconds=" + iIntValue2);
        // The int is widened to long before multiplying, so no int overflow occurs; for example 30
        // seconds becomes 30000 ms.
        this.timeWindowMs = iIntValue * 1000L;
        // Fixed at one second whatever the config holds.
        this.collectWindowMs = 1000L;
        this.prepareTimeoutMs = iIntValue2 * 1000L;
    }
}
