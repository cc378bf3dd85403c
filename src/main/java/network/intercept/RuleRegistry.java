/*
 * Process-wide lookup tables that map signal-score ranges to qualities, range-to-range rule
 * mappings, per-network-type hit counts and per-key score-to-strength lists. Each is a static
 * LinkedHashMap, so iteration follows insertion order. The class holds no logic, and callers fill
 * and read the maps directly.
 */
package network.intercept;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.NetworkType2;
import app.net.NetworkType3;
import app.netconfig.DoubleRange;
import app.netconfig.LongRange;
import app.netconfig.SignalScoreConfig;
import app.signal.SignalQuality;

public final class RuleRegistry {
    public static final Map<DoubleRange, SignalQuality> ruleConfigs = new LinkedHashMap<>();
    public static final Map<LongRange, LongRange> ruleAliases = new LinkedHashMap<>();
    public static final Map<LongRange, LongRange> ruleReverseAliases = new LinkedHashMap<>();
    public static final Map<LongRange, LongRange> ruleDefaults = new LinkedHashMap<>();
    public static final Map<LongRange, LongRange> ruleFallbacks = new LinkedHashMap<>();
    public static final Map<NetworkType2, Integer> hitCounts = new LinkedHashMap<>();
    public static final Map<NetworkType3, ArrayList<SignalScoreConfig.ScoreToSignalStrength>> listenersByKey = new LinkedHashMap<>();
}
