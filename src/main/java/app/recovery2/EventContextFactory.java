/*
 * Captures per-event context at the moment of the call: a random event id, the wall-clock time,
 * the network type in lower case and the time zone offset.
 */
package app.recovery2;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class EventContextFactory implements SnapshotProvider {

    public static final EventContextFactory INSTANCE = new EventContextFactory();

    @Override
    public final RunFlowEventMetadata snapshot() {
        long j = System.currentTimeMillis();
        // getOffset gives milliseconds at that instant, so dividing by 60000 gives minutes;
        // 19800000 ms becomes 330.
        return new RunFlowEventMetadata("event-" + UUID.randomUUID(), j, NetworkUtils.getNetworkType().toString().toLowerCase(Locale.ROOT), TimeZone.getDefault().getOffset(j) / 60000);
    }
}
