/*
 * Process-wide mutable state for a detector: a debug switch, a reported flag, and named counters
 * kept in insertion order.
 */
package progress;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DetectorState {
    public static final DetectorState INSTANCE = new DetectorState();

    public static boolean debugEnabled = false;
    public static boolean reported = false;
    public static final Map<String, Integer> counters = new LinkedHashMap<String, Integer>();
}
