/*
 * Writes the current track id, a bitmask of four config switches and a gap displacement divisor
 * into a lazily created key-value store; a blank or null track id writes nothing.
 */
package pace;

import numeric.StringUtils;

import app.config4.RunningAccuracyConfigSnapshot;

import app.storage.KeyValueStore;

import lang.SynchronizedLazy;

/**
 * A SynchronizedLazy wrapper; getReporter casts its value to KeyValueStore on every call.
 */
public final class TrackFlagsReporter {
    public static final SynchronizedLazy reporter = new SynchronizedLazy(new app.sharekey.ServiceFactory(2));

    public static KeyValueStore getReporter() {
        return (KeyValueStore) reporter.getValue();
    }

    public static final void reportTrack(String trackId, RunningAccuracyConfigSnapshot config) {
        if (StringUtils.isNullOrEmpty(trackId)) {
            return;
        }

        // With GPS report and pace use enabled, flags = 1 | 32 = 33.
        int flags = 0;
        if (config.isGpsV2ReportEnabled) flags |= 1;   // bit 0
        if (config.isGpsV2UseEnabled) flags |= 2;       // bit 1
        if (config.isPaceV2ReportEnabled) flags |= 16;  // bit 4
        if (config.isPaceV2UseEnabled) flags |= 32;     // bit 5

        // 清空旧数据
        getReporter().putString2("track_id", "");
        getReporter().putInt2("flags", flags);
        getReporter().putInt2("gap_displacement_divisor_ms_per_m",
                config.gapDisplacementDivisorMsPerM);
        // track_id is blanked before and set after the other values, so a non-empty id appears
        // only once this call's flags and divisor are stored.
        getReporter().putString2("track_id", trackId);
    }
}
