package switches;

/**
 * Whether the tracker schedules its periodic heartbeat; on unless switched off.
 */
public final class HeartbeatSwitch {
    public static boolean enabled = true;

    private HeartbeatSwitch() {
    }
}
