/*
 * Builds event metadata stamped with the current wall-clock time, a fresh UUID prefixed with
 * event-, the default zone's offset and the lowercased network type.
 */
package app.runhealth;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class EventInfoFactory implements EventInfoSupplier {
    public static final EventInfoFactory INSTANCE = new EventInfoFactory();

    @Override
    public RunHealthApmMetadata getEventInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        // The offset uses the same instant as the timestamp and is given in minutes; for example,
        // UTC+8 gives 480.
        return new RunHealthApmMetadata(
                currentTimeMillis,
                "event-" + UUID.randomUUID(),
                TimeZone.getDefault().getOffset(currentTimeMillis) / 60000,
                com.blankj.utilcode.util.NetworkUtils.getNetworkType().toString().toLowerCase(Locale.ROOT));
    }
}
