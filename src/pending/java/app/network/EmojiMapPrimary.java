/*
 * Supplies RuleRegistry.ruleAliases as the range table that SpanMeasureBase.interpolate scans,
 * each key range being the output span for its value range.
 */
package app.network;

import java.util.Map;

import app.netconfig.DoubleRange;
import app.netconfig.LongRange;
import app.signal.SignalQuality;
import network.intercept.RuleRegistry;

public final class EmojiMapPrimary extends SpanMeasureBase {
    @Override
    public final Map<LongRange, LongRange> getRanges() {
        Map<DoubleRange, SignalQuality> qualityRanges = RuleRegistry.ruleConfigs;
        return RuleRegistry.ruleAliases;
    }
}
