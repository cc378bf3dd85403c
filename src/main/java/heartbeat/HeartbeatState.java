package heartbeat;

/**
 * The tracker's heartbeat bookkeeping: the key still waiting for a heartbeat ("" when none) and
 * the hour (in microseconds / 3600000000) of the last event that settled it.
 */
public final class HeartbeatState {
    public static String pendingKey = "";
    public static long lastHour;

    private HeartbeatState() {
    }
}
