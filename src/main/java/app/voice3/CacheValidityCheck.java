/*
 * Decides, when invoked, whether a queued realtime audio item may still be played. With caching
 * off it always answers true. Otherwise the item's report must pass
 * VoiceManager.shouldPlayRealtime and must have been enqueued under 30 s ago, measured on the
 * monotonic elapsed-realtime clock.
 */
package app.voice3;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicInteger;

public final class CacheValidityCheck implements Function0<Boolean> {
    public final boolean enable;
    public final VoiceManager.RealtimeAudioItem item;

    public CacheValidityCheck(boolean useCache, VoiceManager.RealtimeAudioItem item) {
        enable = useCache;
        this.item = item;
    }

    @Override
    public final Boolean invoke() {
        boolean enabled = enable;
        boolean result = true;
        if (enabled) {
            VoiceManager.RealtimeAudioItem realtimeAudioItem = item;
            String reportId = realtimeAudioItem.reportId;
            if (VoiceManager.shouldPlayRealtime(reportId)) {
                AtomicInteger atomicInteger = RunSessionInfo.Companion.getCounter();
                // Example: an item enqueued at 1,000 ms and checked at 25,000 ms has a gap of
                // 24,000 < 30,000, so it is valid; checked at 31,000 ms the gap is 30,000 and it
                // is stale. A negative enqueue time or a clock reading below it also fails.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long enqueueTime = realtimeAudioItem.enqueueTimeMs;
                // Valid only when enqueued no more than 30 s ago
                if (!(enqueueTime >= 0L && elapsedRealtime >= enqueueTime && elapsedRealtime - enqueueTime < 30000L)) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return Boolean.valueOf(result);
    }
}
