package app.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the app stands since launch, as MemoryMonitor reads it to pace its samples: the time since
 * launch, the stage thresholds (ms, ascending) loaded from monitor_program_status, and the time
 * before which the sampler keeps its fixed 10 s interval (this project's default: the first commit
 * gives none).
 */
public final class LaunchStage {
    public static volatile long launchDurationMs;

    public static long minLaunchDurationMs = 60000L;

    public static List stageThresholds = new ArrayList<Integer>();

    private LaunchStage() {
    }
}
